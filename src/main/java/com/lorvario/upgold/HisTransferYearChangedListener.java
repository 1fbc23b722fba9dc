/*
 * Recalculates the transfer picker's day range when the year wheel changes; only a month outside
 * both lists, whose length depends on the leap-year test, can change as a result.
 */
package com.lorvario.upgold;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class HisTransferYearChangedListener implements OnWheelChangedListener {
	final UPGoldHisTransferActivity activity;
	final List longMonths;
	final List shortMonths;

	HisTransferYearChangedListener(UPGoldHisTransferActivity activity, List longMonths, List shortMonths) {
		this.activity = activity;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Adds minYear to the zero-based index to get the calendar year.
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
			// For example, 2024 gives 29 days, and 2100, which is divisible by 100 but not by 400,
			// gives 28.
			if (((year_num % 4 == 0) && (year_num % 100 != 0))
					|| (year_num % 400 == 0)) {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Applies the day index captured before the adapter swap.
		activity.dayWheel.setCurrentItem(n);
	}
}
