/*
 * Resizes the day wheel when the year wheel moves, because only February depends on the year. The
 * month wheel's 1-based value gives 31 days for longMonths and 30 for shortMonths; otherwise the
 * leap-year test on the new year picks 29 or 28.
 */
package com.lorvario.trade;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * 处理年份轮滚动执行事件
 */
class HistoryEntrustYearWheelListener implements OnWheelChangedListener {

	final QueryHistoryEntrustActivity activity;
	final WheelView dayWheel;
	final List longMonths;
	final WheelView monthWheel;
	final List shortMonths;

	HistoryEntrustYearWheelListener(
			QueryHistoryEntrustActivity activity,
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
		// Adding minYear to the 0-based index gives the calendar year.
		int year_num = newValue + QueryHistoryEntrustActivity.minYear;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int day = dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(monthWheel
				.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// For example, 2000 is divisible by 400 and gets 29 days; 2023 is not divisible by 4
			// and gets 28.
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
