/*
 * Reads the three wheels into a yyyyMMdd string and validates it with checkStartDate or
 * checkEndDate, chosen by the screen's selectedIndex. It then stores the date and its dashed form,
 * closes the picker and reloads orders. The deal history's confirm listener reuses pickedDate.
 */
package com.lorvario.virualtrade;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.TimeUtil;

/** The picked date (yyyyMMdd) becomes the order history's start or end once it passes its check. */
class DateSureListener implements View.OnClickListener {
	final QueryHistoryEntrustActivity activity;
	final WheelView yearWheel, monthWheel, dayWheel;

	DateSureListener(QueryHistoryEntrustActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	static String pickedDate(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		// Wheel items are zero-based offsets: the year counts from minYear, and month and day
		// count from 1. If minYear were 2010, items 5, 2 and 8 would give "20150309".
		return String.format("%04d%02d%02d", yearWheel.getCurrentItem() + QueryHistoryEntrustActivity.minYear,
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
	}

	@Override
	public void onClick(View v) {
		String date = pickedDate(yearWheel, monthWheel, dayWheel);
		String shown = TimeUtil.formatTime(date, "yyyyMMdd", "yyyy-MM-dd");
		if (activity.selectedIndex == 0) {
			// A rejected date returns before dismiss, so the picker stays open and the stored
			// dates keep their old values.
			if (!activity.checkStartDate(date))
				return;
			activity.startDate = date;
			activity.startTimeView.setText(shown);
		} else {
			if (!activity.checkEndDate(date))
				return;
			activity.endDate = date;
			activity.endTimeView.setText(shown);
		}
		activity.datePopup.dismiss();
		// Reloads with both dates, including the one that did not change. The flag is true here,
		// while pull-to-refresh passes false.
		activity.requestEntrust(activity.startDate, activity.endDate, true);
	}
}
