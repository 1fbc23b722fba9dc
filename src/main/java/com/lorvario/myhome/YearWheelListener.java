/*
 * Wheel listener that recomputes the day wheel's range when the year changes, using the month
 * wheel's current position. Months in longMonths get 31 days and months in shortMonths get 30. A
 * month in neither list gets 29 or 28 days by the leap-year rule on the new year.
 */
package com.lorvario.myhome;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * Action for year wheel changed
 */
class YearWheelListener implements OnWheelChangedListener {

	final MyHomeInfoActivity activity;

	final WheelView dayWheel, monthWheel;
	final List shortMonths;
	final List longMonths;

	/**
	 * The parameter order differs from MonthWheelListener's constructor: longMonths comes before
	 * monthWheel, and shortMonths is last.
	 */
	YearWheelListener(MyHomeInfoActivity activity, WheelView dayWheel, List longMonths, WheelView monthWheel, List shortMonths) {
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.monthWheel = monthWheel;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheelView, int oldYear, int newYear) {
		// Year items are offsets from baseYear.
		int year = MyHomeInfoActivity.baseYear + newYear;
		int currentDayItem = dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem()+ 1))) { 			// Wheel items are zero-based
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		}else if ((year % 4 ==0 && year % 100 !=0) || (year % 400 ==0)) { // If it is a leap year
			dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}

		// Keeps the old day position after the adapter swap.
		dayWheel.setCurrentItem(currentDayItem);
	}
}
