/*
 * Keeps the date dialog's day wheel sized to the chosen month. Months in the long or short list
 * get 31 or 30 days. Any other month gets 29 or 28 days by the Gregorian leap rule, applied to the
 * current year wheel value.
 */
package com.lorvario.trade;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * Rebuilds the day wheel when the month wheel changes; newValue is taken as a 0-based month
 * index.
 */
class HistoryMonthWheelListener implements OnWheelChangedListener {

    final BankSecuritiesTransferHistoryActivity activity;
    final WheelView dayWheel;
    final List longMonths;
    final List shortMonths;
    final WheelView yearWheel;

    HistoryMonthWheelListener(BankSecuritiesTransferHistoryActivity activity, WheelView dayWheel, List longMonths, List shortMonths, WheelView yearWheel) {
        this.activity = activity;
        this.dayWheel = dayWheel;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
        this.yearWheel = yearWheel;
    }

    // 月份变化时按新月份与当前年份是否闰年重新设置日期滚轮的天数
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Lookups use String.valueOf of the 1-based month, so the lists must hold month numbers as
        // strings such as "1" to "12".
        int month = newValue + 1;
        // The day index is saved before setAdapter replaces the wheel's range, so the same index
        // can be set again afterwards.
        int temp = dayWheel.getCurrentItem();
        if (longMonths.contains(String.valueOf(month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if ((yearWheel.getCurrentItem() + BankSecuritiesTransferHistoryActivity.yearBase) % 4 == 0 && (yearWheel.getCurrentItem() + BankSecuritiesTransferHistoryActivity.yearBase) % 100 != 0 || (yearWheel.getCurrentItem() + BankSecuritiesTransferHistoryActivity.yearBase) % 400 == 0) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setCurrentItem(temp);
    }
}
