/*
 * Keeps the day wheel in step with the month wheel: on each change it rebuilds the day adapter
 * with 31, 30, 29 or 28 days using the popup's month lists and the year wheel, then restores the
 * previous day index.
 */
package com.lorvario.upgold.widget;

import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;

class MonthChangeListener implements OnWheelChangedListener
{
  final DatePickerPopup popup;

  MonthChangeListener(DatePickerPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    int month = newValue + 1;
    // Read before setAdapter replaces the adapter, so the chosen day index is restored after the
    // rebuild.
    int date = popup.dayWheel.getCurrentItem();
    if (popup.longMonths.contains(String.valueOf(month)))
    {
      popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
    }
    else if (popup.shortMonths.contains(String.valueOf(month)))
    {
      popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
    }
    else
    {
      // The year is the year wheel index + 1990, e.g. index 10 gives 2000, a leap year.
      if ((popup.yearWheel.getCurrentItem() + 1990) % 4 == 0 && (popup.yearWheel.getCurrentItem() + 1990) % 100 != 0
          || (popup.yearWheel.getCurrentItem() + 1990) % 400 == 0)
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
