/*
 * Recomputes the day wheel's range when the year wheel moves, since the year can change only
 * February's length; the month is taken from the month wheel's index plus one.
 */
package com.lorvario.upgold;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class DaySettlementYearChangedListener implements OnWheelChangedListener {
	final UPGoldDaySettlementActivity activity;
	final List longMonths;
	final List shortMonths;

	DaySettlementYearChangedListener(UPGoldDaySettlementActivity activity, List longMonths, List shortMonths) {
		this.activity = activity;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a zero-based index, so adding minYear gives the calendar year.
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
			// Leap test: divisible by 4 and not by 100, or divisible by 400; for example, 2024
			// gives 29 days and 2100 gives 28.
			if (((year_num % 4 == 0) && (year_num % 100 != 0))
					|| (year_num % 400 == 0)) {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Puts back the day index that was saved before the adapter was replaced.
		activity.dayWheel.setCurrentItem(n);
	}
}
