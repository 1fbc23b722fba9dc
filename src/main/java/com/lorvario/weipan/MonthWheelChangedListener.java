/*
 * Rebuilds the day wheel whenever the month wheel moves so the day range fits the new month. The
 * month number is looked up as a string in the long and short month lists, which give 31 or 30
 * days. Any other month gets 29 or 28 days by the leap-year rule, applied to the year wheel's
 * position plus baseYear.
 */
package com.lorvario.weipan;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * 监听月份改变的监听器
 */
class MonthWheelChangedListener implements OnWheelChangedListener {
	
	final WheelView dayWheel;
	final List longMonths;
	final List shortMonths;
	final WheelView yearWheel;
	final WeipanBudgetDetailActivity activity;
	
	MonthWheelChangedListener(WeipanBudgetDetailActivity activity, WheelView dayWheel, List longMonths, List shortMonths, WheelView yearWheel){
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
		this.yearWheel = yearWheel;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is zero-based, so position 1 is looked up in the lists as "2".
		int month_num = newValue + 1;
		int n = dayWheel.getCurrentItem();
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonths.contains(String.valueOf(month_num))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month_num))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// A year divisible by 400 gets 29 days, while one divisible by 100 but not by 400 gets
			// 28.
			if (((yearWheel.getCurrentItem() + WeipanBudgetDetailActivity.baseYear) % 4 == 0 && (yearWheel
					.getCurrentItem() + WeipanBudgetDetailActivity.baseYear) % 100 != 0)
					|| ((yearWheel.getCurrentItem() + WeipanBudgetDetailActivity.baseYear) % 400 == 0)) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		// The day index read before the adapter swap is set again so the same position stays
		// selected.
		dayWheel.setCurrentItem(n);
	}
}
