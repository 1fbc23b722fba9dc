/*
 * Counterpart to the month wheel listener. When the year changes, it resizes the day wheel using
 * the current month: months in the long or short list get 31 or 30 days, and any other month gets
 * 29 or 28 days by the leap rule on the new year.
 */
package com.lorvario.trade;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * Rebuilds the day wheel when the year wheel changes; newValue is taken as a year offset.
 */
class HistoryYearWheelListener implements OnWheelChangedListener {

    final BankSecuritiesTransferHistoryActivity activity;
    final WheelView dayWheel;
    final List longMonths;
    final WheelView monthWheel;
    final List shortMonths;

    HistoryYearWheelListener(BankSecuritiesTransferHistoryActivity activity, WheelView dayWheel, List longMonths, WheelView monthWheel, List shortMonths) {
        this.activity = activity;
        this.dayWheel = dayWheel;
        this.longMonths = longMonths;
        this.monthWheel = monthWheel;
        this.shortMonths = shortMonths;
    }

    // 年份变化时按当前月份与闰年重新设置日期滚轮的天数
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the new year index, so adding yearBase gives the calendar year; the month
        // wheel is read for its current index.
        int initYear = BankSecuritiesTransferHistoryActivity.yearBase + newValue;
        int temp = dayWheel.getCurrentItem();
        // The adapter is rebuilt even for months whose length does not depend on the year.
        if (longMonths.contains(String.valueOf(1 + monthWheel.getCurrentItem()))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(1 + monthWheel.getCurrentItem()))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (initYear % 4 == 0 && initYear % 100 != 0 || initYear % 400 == 0) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // Sets back the day index saved before the adapter was replaced.
        dayWheel.setCurrentItem(temp);
    }
}
