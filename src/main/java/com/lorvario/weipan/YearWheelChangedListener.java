/*
 * Rebuilds the day wheel when the year wheel moves so February offers 29 days in leap years and 28
 * otherwise. The current month is checked first against the long and short month lists. The year
 * is the wheel position plus baseYear, and the day index read before the change is selected again
 * afterwards.
 */
package com.lorvario.weipan;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

class YearWheelChangedListener implements OnWheelChangedListener {
	final WheelView dayWheel;
	final List longMonths;
	final WheelView monthWheel;
	final List shortMonths;
	final WeipanBudgetDetailActivity activity;
	
	YearWheelChangedListener(WeipanBudgetDetailActivity activity, WheelView dayWheel, List longMonths, WheelView monthWheel, List shortMonths){
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.monthWheel = monthWheel;
		this.shortMonths = shortMonths;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int year_num = newValue + WeipanBudgetDetailActivity.baseYear;
		// 判断大小月及是否闰年,用来确定"日"的数据
		int n = dayWheel.getCurrentItem();
		// monthWheel positions are zero-based, so position 0 is looked up as "1".
		if (longMonths.contains(String
				.valueOf((monthWheel.getCurrentItem() + 1)))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String
				.valueOf((monthWheel.getCurrentItem() + 1)))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// A year divisible by 4 but not by 100 gets 29 days; one divisible by 100 but not by
			// 400 gets 28.
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| (year_num % 400 == 0)) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		dayWheel.setCurrentItem(n);
	}
}
