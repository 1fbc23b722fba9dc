/*
 * Resizes the day wheel after each month-wheel change. The new 1-based month is looked up as a
 * string in longMonths (31 days), then in shortMonths (30 days); otherwise February gets 29 or 28
 * days by the leap-year rule on the year wheel's value. The selected day index is read first and
 * restored after the adapter is replaced.
 */
package com.lorvario.trade;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * 处理月份轮滚动执行事件
 */
class HistoryEntrustMonthWheelListener implements OnWheelChangedListener {

	final QueryHistoryEntrustActivity activity;
	final WheelView dayWheel;
	final List longMonths;
	final List shortMonths;
	final WheelView yearWheel;

	HistoryEntrustMonthWheelListener(
			QueryHistoryEntrustActivity activity,
			WheelView dayWheel, List longMonths, List shortMonths,
			WheelView yearWheel) {
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
		this.yearWheel = yearWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The 0-based wheel index becomes a month number from 1 to 12, matching the string entries
		// in the month lists.
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int day = dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(month_num))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month_num))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// For example, 1996 is divisible by 4 but not by 100 and gets 29 days; 2100 is
			// divisible by 100 but not by 400 and gets 28.
			if (((yearWheel.getCurrentItem() + QueryHistoryEntrustActivity.minYear) % 4 == 0 && (yearWheel.getCurrentItem() + QueryHistoryEntrustActivity.minYear) % 100 != 0)
					|| (yearWheel.getCurrentItem() + QueryHistoryEntrustActivity.minYear) % 400 == 0) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Restores the day index that was saved before setAdapter.
		dayWheel.setCurrentItem(day);
	}
}
