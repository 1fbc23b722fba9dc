/*
 * Counterpart of MonthChangeListener for the year wheel: a year change only matters for a month in
 * neither list, where the day adapter switches between 29 and 28 days. The adapter is rebuilt on
 * every change and the previous day index restored.
 */
package com.lorvario.upgold.widget;

import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;

class YearChangeListener implements OnWheelChangedListener
{
  final DatePickerPopup popup;

  YearChangeListener(DatePickerPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // newValue is the year wheel index, so index 26 gives 2016, a leap year with 29 days.
    int year = newValue + 1990;
    int date = popup.dayWheel.getCurrentItem();
    if (popup.longMonths.contains(String.valueOf(popup.monthWheel.getCurrentItem() + 1)))
    {
      popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
    }
    else if (popup.shortMonths.contains(String.valueOf(popup.monthWheel.getCurrentItem() + 1)))
    {
      popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
    }
    else
    {
      // 判断闰年
      if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
      {
        popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
      }
      else
      {
        popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
      }
    }
    popup.dayWheel.setCurrentItem(date);
  }
}
