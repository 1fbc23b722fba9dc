/*
 * Keeps the day wheel's range in step with the chosen year and month. onChanged turns the year
 * wheel's index into a year by adding QueryHistoryEntrustActivity.minYear, and the month wheel's
 * index into a month by adding 1. setDays then picks a 31-, 30-, 29- or 28-day adapter.
 */
package com.lorvario.virualtrade;

import android.app.Activity;

import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/** A new year on the date picker: February's days follow the leap rule; the picked day stays. */
class YearChangedListener implements OnWheelChangedListener {
	final Activity activity;
	final WheelView dayWheel;
	final List<String> longMonths;
	final WheelView monthWheel;
	final List<String> shortMonths;

	YearChangedListener(Activity activity, WheelView dayWheel, List<String> longMonths, WheelView monthWheel,
			List<String> shortMonths) {
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.monthWheel = monthWheel;
		this.shortMonths = shortMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		setDays(dayWheel, longMonths, shortMonths, newValue + QueryHistoryEntrustActivity.minYear,
				monthWheel.getCurrentItem() + 1);
	}

	static void setDays(WheelView dayWheel, List<String> longMonths, List<String> shortMonths, int year, int month) {
		// Read before the adapter is replaced and set back afterwards, so the picked day index is
		// kept.
		int day = dayWheel.getCurrentItem();
		if (longMonths.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setCurrentItem(day);
	}
}
