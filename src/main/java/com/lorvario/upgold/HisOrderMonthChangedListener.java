/*
 * Resets the day wheel to 31, 30, 29 or 28 entries each time the month wheel turns. It looks up
 * the one-based month, as a string, in the long and short month lists, and for any other month it
 * applies the leap-year rule to the selected year.
 */
package com.lorvario.upgold;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class HisOrderMonthChangedListener implements OnWheelChangedListener {
	final UPGoldHisOrderActivity activity;
	final List longMonths;
	final List shortMonths;

	HisOrderMonthChangedListener(UPGoldHisOrderActivity activity, List longMonths, List shortMonths) {
		this.activity = activity;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int n = activity.dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(month_num))) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month_num))) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// The year is the year wheel's index plus minYear; a year divisible by 4 but not by
			// 100, or divisible by 400, is a leap year, so 2000 gives 29 days and 1900 gives 28.
			if ((((activity.yearWheel.getCurrentItem() + activity.minYear) % 4 == 0) && ((activity.yearWheel
					.getCurrentItem() + activity.minYear) % 100 != 0))
					|| ((activity.yearWheel.getCurrentItem() + activity.minYear) % 400 == 0)) {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Restores the kept day index on the rebuilt wheel.
		activity.dayWheel.setCurrentItem(n);
	}
}
