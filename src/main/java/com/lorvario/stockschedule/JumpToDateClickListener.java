/*
 * Turns the year and month wheels into a yyyyMM key. If the adapter already holds that month, the
 * list scrolls to it; otherwise the activity loads it. The popup closes in both cases.
 */
package com.lorvario.stockschedule;

import android.view.View;

class JumpToDateClickListener implements View.OnClickListener {
	final MainActivity activity;

	JumpToDateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String year = String.valueOf(activity.yearWheel.getCurrentItem() + MainActivity.minYear);
		String month = String.valueOf(activity.monthWheel.getCurrentItem() + 1);
		// Pads the month to two digits so the key matches yyyyMM: wheel index 2 gives month 3,
		// then "03".
		if (month.length() == 1) {
			month = "0" + month;
		}

		int position = activity.adapter.findPositionByMonth(year + month);
		if (position != -1) {
			activity.pinnedList.setSelection(position);
		} else {
			activity.loadTimelineForDate(year + month);
		}

		activity.datePopup.dismiss();
	}
}
