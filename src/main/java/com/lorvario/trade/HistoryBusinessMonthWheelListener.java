/*
 * Rebuilds the day wheel each time the month wheel moves, so it offers only the days of the chosen
 * month. Months listed in longMonths get 31 days and those in shortMonths get 30. Any other month
 * gets 29 or 28 days, decided by the Gregorian leap-year rule applied to the year wheel's current
 * value. The day index is read before the adapter is replaced and set back afterwards.
 */
package com.lorvario.trade;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * 处理日历选择器月份滚轮滚动事件
 */
class HistoryBusinessMonthWheelListener implements OnWheelChangedListener {

	final QueryHistoryBusinessActivity activity;

	final WheelView dayWheel;

	final List longMonths;

	final List shortMonths;

	final WheelView yearWheel;

	HistoryBusinessMonthWheelListener(QueryHistoryBusinessActivity activity,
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
		// Both month lists hold month numbers as strings, so the index is made 1-based and
		// converted to a string before the lookup.
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int day = dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(month_num))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month_num))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// For example, 2000 is divisible by 400 and gets 29 days, while 1900 is divisible by
			// 100 but not by 400 and gets 28.
			if (((yearWheel.getCurrentItem() + QueryHistoryBusinessActivity.minYear) % 4 == 0 && (yearWheel
					.getCurrentItem() + QueryHistoryBusinessActivity.minYear)
					% 100 != 0)
					|| (yearWheel.getCurrentItem() + QueryHistoryBusinessActivity.minYear) % 400 == 0) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Sets back the index saved before setAdapter, so the chosen day carries over when the
		// month changes.
		dayWheel.setCurrentItem(day);
	}
}
