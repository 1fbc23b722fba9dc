/*
 * Rebuilds the day wheel's range whenever the month wheel moves, choosing 31, 30, 29 or 28 days
 * from the long and short month lists and the selected year. The lists are matched against the
 * month number written as a string, for example "2".
 */
package com.lorvario.upgold;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class DaySettlementMonthChangedListener implements OnWheelChangedListener {
	final UPGoldDaySettlementActivity activity;
	final List longMonths;
	final List shortMonths;

	DaySettlementMonthChangedListener(UPGoldDaySettlementActivity activity, List longMonths, List shortMonths) {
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
			// A month in neither list gets the leap-year rule: the year must be divisible by 4 but
			// not by 100, or divisible by 400. For example, 2000 gives 29 days and 1900 gives 28.
			if ((((activity.yearWheel.getCurrentItem() + activity.minYear) % 4 == 0) && ((activity.yearWheel
					.getCurrentItem() + activity.minYear) % 100 != 0))
					|| ((activity.yearWheel.getCurrentItem() + activity.minYear) % 400 == 0)) {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Reapplies the saved day index to the new adapter.
		activity.dayWheel.setCurrentItem(n);
	}
}
