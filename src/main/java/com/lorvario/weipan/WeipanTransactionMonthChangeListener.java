/*
 * Keeps the day wheel's range in step with the month wheel of the transaction date picker. Month
 * numbers found in longMonths get 31 days and those in shortMonths get 30. Any other month gets 29
 * or 28 days, using the Gregorian leap rule on the year shown by the year wheel.
 */
package com.lorvario.weipan;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class WeipanTransactionMonthChangeListener implements OnWheelChangedListener {
    final WeipanTransactionListActivity activity;
    final WheelView dayWheel;
    final List longMonths;
    final List shortMonths;
    final WheelView yearWheel;

    WeipanTransactionMonthChangeListener(WeipanTransactionListActivity activity, WheelView dayWheel, List longMonths, List shortMonths, WheelView yearWheel) {
        super();
        this.activity = activity;
        this.dayWheel = dayWheel;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
        this.yearWheel = yearWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the zero-based wheel index, so index 1 becomes month 2; the lists hold month
        // numbers as strings, hence String.valueOf.
        int monthItem = newValue + 1;
        int dayItem = this.dayWheel.getCurrentItem();
        if(this.longMonths.contains(String.valueOf(monthItem))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if(this.shortMonths.contains(String.valueOf(monthItem))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if((this.yearWheel.getCurrentItem() + WeipanTransactionListActivity.minYear) % 4 == 0 && (this.yearWheel.getCurrentItem() + WeipanTransactionListActivity.minYear) % 100 != 0 || (this.yearWheel.getCurrentItem() + WeipanTransactionListActivity.minYear) % 400 == 0) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }

        // The day index read before the adapter swap is put back, which keeps the chosen day
        // across month changes.
        this.dayWheel.setCurrentItem(dayItem);
    }
}
