/*
 * Resets the day wheel's range when the year wheel turns; the month from the month wheel chooses
 * 31 or 30 days, and any other month gets 29 or 28 days depending on whether the new year is a
 * leap year.
 */
package com.lorvario.upgold;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class HisOrderYearChangedListener implements OnWheelChangedListener {
	final UPGoldHisOrderActivity activity;
	final List longMonths;
	final List shortMonths;

	HisOrderYearChangedListener(UPGoldHisOrderActivity activity, List longMonths, List shortMonths) {
		this.activity = activity;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Turns the zero-based wheel index into a year by adding minYear.
		int year_num = newValue + activity.minYear;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int n = activity.dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(activity.monthWheel
				.getCurrentItem() + 1))) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(activity.monthWheel
				.getCurrentItem() + 1))) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// For example, 2024 passes the divisible-by-4 test and gives 29 days, while 1900 fails
			// both tests and gives 28.
			if (((year_num % 4 == 0) && (year_num % 100 != 0))
					|| (year_num % 400 == 0)) {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Restores the day index that was read before the adapter was swapped.
		activity.dayWheel.setCurrentItem(n);
	}
}
