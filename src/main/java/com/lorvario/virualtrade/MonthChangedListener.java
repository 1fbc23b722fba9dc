/*
 * Rebuilds the day wheel whenever the month wheel moves. It passes the year wheel's year and the
 * new 1-based month to YearChangedListener.setDays, along with the long-month and short-month day
 * label lists.
 */
package com.lorvario.virualtrade;

import android.app.Activity;

import com.lorvario.stockschedule.util.OnWheelChangedListener;
import com.lorvario.stockschedule.util.WheelView;

import java.util.List;

/** A new month on the date picker: the day wheel gets that month's days; the picked day stays. */
class MonthChangedListener implements OnWheelChangedListener {
	final Activity activity;
	final WheelView dayWheel;
	final List<String> longMonths;
	final List<String> shortMonths;
	final WheelView yearWheel;

	MonthChangedListener(Activity activity, WheelView dayWheel, List<String> longMonths, List<String> shortMonths,
			WheelView yearWheel) {
		this.activity = activity;
		this.dayWheel = dayWheel;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
		this.yearWheel = yearWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is the zero-based month item, so item 1 means February. The year is read from
		// the year wheel at this moment because setDays receives it together with the month.
		YearChangedListener.setDays(dayWheel, longMonths, shortMonths,
				yearWheel.getCurrentItem() + QueryHistoryEntrustActivity.minYear, newValue + 1);
	}
}
