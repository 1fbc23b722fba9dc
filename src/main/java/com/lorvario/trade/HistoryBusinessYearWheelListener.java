/*
 * Rebuilds the day wheel whenever the year wheel moves, because February's length depends on the
 * year. The month wheel's 1-based value gives 31 days for longMonths and 30 for shortMonths;
 * otherwise the new year decides between 29 and 28.
 */
package com.lorvario.trade;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * 处理日历选择器年份滚轮滚动事件
 */
class HistoryBusinessYearWheelListener implements OnWheelChangedListener {

	final QueryHistoryBusinessActivity activity;

	final WheelView dayWheel;

	final List longMonths;

	final WheelView monthWheel;

	final List shortMonths;

	HistoryBusinessYearWheelListener(QueryHistoryBusinessActivity activity,
			WheelView dayWheel, List longMonths, WheelView monthWheel,
			List shortMonths) {
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.monthWheel = monthWheel;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is the wheel's 0-based index, so adding minYear gives the calendar year.
		int year_num = newValue + QueryHistoryBusinessActivity.minYear;
		// Saved before setAdapter replaces the day range, and set back at the end.
		int day = dayWheel.getCurrentItem();
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(monthWheel
				.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// For example, 2024 is divisible by 4 and gets 29 days; 2100 is divisible by 100 but
			// not by 400 and gets 28.
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| year_num % 400 == 0) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		dayWheel.setCurrentItem(day);
	}
}
