/*
 * Counterpart of the month listener for the year wheel: when the year changes it rebuilds the day
 * wheel's range from the current month, so February switches between 28 and 29 days. Months in
 * longMonths get 31 days and those in shortMonths get 30; any other month uses the leap rule on
 * the new year.
 */
package com.lorvario.weipan;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class WeipanTransactionYearChangeListener implements OnWheelChangedListener {
    final WeipanTransactionListActivity activity;
    final WheelView dayWheel;
    final List longMonths;
    final WheelView monthWheel;
    final List shortMonths;

    WeipanTransactionYearChangeListener(WeipanTransactionListActivity activity, WheelView dayWheel, List longMonths, WheelView monthWheel, List shortMonths) {
        super();
        this.activity = activity;
        this.dayWheel = dayWheel;
        this.longMonths = longMonths;
        this.monthWheel = monthWheel;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the year index, so the year is newValue plus minYear; for example, with a
        // minYear of 2010, index 14 gives 2024, which is a leap year.
        int yearTem = newValue + WeipanTransactionListActivity.minYear;
        int dayItem = this.dayWheel.getCurrentItem();
        if(this.longMonths.contains(String.valueOf(this.monthWheel.getCurrentItem() + 1))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if(this.shortMonths.contains(String.valueOf(this.monthWheel.getCurrentItem() + 1))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if(yearTem % 4 == 0 && yearTem % 100 != 0 || yearTem % 400 == 0) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }

        // The previous day index is reapplied after the adapter swap.
        this.dayWheel.setCurrentItem(dayItem);
    }
}
