/*
 * Wheel listener that resizes the day wheel when the month changes. Months in longMonths get 31
 * days and months in shortMonths get 30. Any other month gets 29 or 28 days, chosen by the
 * Gregorian leap-year rule on the year wheel's current year.
 */
package com.lorvario.myhome;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/**
 * Action for month wheel changed
 */
class MonthWheelListener implements OnWheelChangedListener {

	final MyHomeInfoActivity activity;
	final WheelView dayWheel, yearWheel;
	final List longMonths;
	final List shortMonths;

	MonthWheelListener(MyHomeInfoActivity activity, WheelView dayWheel, List longMonths, List shortMonths, WheelView yearWheel) {
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
		this.yearWheel = yearWheel;
	}

	@Override
	public void onChanged(WheelView wheelView, int oldMonth, int newMonth) {
		newMonth = newMonth + 1; 			// Wheel items are zero-based
		int currentDayItem = dayWheel.getCurrentItem();
		// Months are looked up as strings of one-based numbers, so the lists must hold values such
		// as "4", not integers.
		if (longMonths.contains(String.valueOf(newMonth))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(newMonth))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		}else if ((yearWheel.getCurrentItem() + MyHomeInfoActivity.baseYear) % 4 == 0 && (yearWheel.getCurrentItem() + MyHomeInfoActivity.baseYear) % 100 != 0
				|| (yearWheel.getCurrentItem() + MyHomeInfoActivity.baseYear) % 400 == 0) { // If it is a leap year
			// E.g. a year of 2000 is divisible by 400, so it gets 29 days; 1900 is divisible by
			// 100 but not by 400, so it gets 28.
			dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}

		// Keeps the previous day position across the adapter swap, so moving from March 15 to
		// April stays on day 15.
		dayWheel.setCurrentItem(currentDayItem);
	}
}
