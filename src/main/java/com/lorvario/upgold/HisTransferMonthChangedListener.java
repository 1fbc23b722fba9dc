/*
 * Keeps the transfer picker's day wheel in step with the month wheel. A month found in the long
 * list gets 31 days and one in the short list gets 30, with the one-based month compared as a
 * string. Any other month gets 29 or 28 days, depending on the selected year.
 */
package com.lorvario.upgold;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class HisTransferMonthChangedListener implements OnWheelChangedListener {
	final UPGoldHisTransferActivity activity;
	final List longMonths;
	final List shortMonths;

	HisTransferMonthChangedListener(UPGoldHisTransferActivity activity, List longMonths, List shortMonths) {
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
			// Leap year means divisible by 4 and not by 100, or divisible by 400, with the year
			// being the year wheel's index plus minYear; 2000 yields 29 days and 1900 yields 28.
			if ((((activity.yearWheel.getCurrentItem() + activity.minYear) % 4 == 0) && ((activity.yearWheel
					.getCurrentItem() + activity.minYear) % 100 != 0))
					|| ((activity.yearWheel.getCurrentItem() + activity.minYear) % 400 == 0)) {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// Sets the day wheel back to the index read earlier.
		activity.dayWheel.setCurrentItem(n);
	}
}
