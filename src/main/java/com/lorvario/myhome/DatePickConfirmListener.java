/*
 * Click handler that turns the three wheel positions into a year-month-day string, shows it, calls
 * updateInfo and closes the date dialog.
 */
package com.lorvario.myhome;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;

/**
 * Action to choose the date on wheel
 */
class DatePickConfirmListener implements View.OnClickListener {

	final MyHomeInfoActivity activity;

	final WheelView yearWheel, monthWheel, dayWheel;

	DatePickConfirmListener(MyHomeInfoActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onClick(View view) {
		// Year items are offsets from baseYear, while month and day items are zero-based, so each
		// adds one; e.g. items 3 and 9 give month 4 and day 10.
		String year = String.valueOf(yearWheel.getCurrentItem() + MyHomeInfoActivity.baseYear);
		String month = String.valueOf(monthWheel.getCurrentItem() + 1);
		String day = String.valueOf(dayWheel.getCurrentItem() + 1);

		// Parts are not zero-padded, so April 10 becomes year + "-4-10".
		activity.dateText.setText(year + "-" + month + "-" + day);
		activity.updateInfo();
		activity.dateDialog.dismiss();
	}
}
