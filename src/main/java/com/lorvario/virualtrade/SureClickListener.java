/*
 * Confirms the deal history's date picker. It builds the date with DateSureListener.pickedDate and
 * validates it by pageIndex through validateStartDate or validateEndDate. It then stores the date
 * and its dashed form, closes the popup and reloads deals with the flag true.
 */
package com.lorvario.virualtrade;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.TimeUtil;

/** The picked date (yyyyMMdd) becomes the deal history's start or end once it passes its check. */
class SureClickListener implements View.OnClickListener {
	final QueryHistoryBusinessActivity activity;
	final WheelView yearWheel, monthWheel, dayWheel;

	SureClickListener(QueryHistoryBusinessActivity activity, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onClick(View v) {
		String date = DateSureListener.pickedDate(yearWheel, monthWheel, dayWheel);
		String shown = TimeUtil.formatTime(date, "yyyyMMdd", "yyyy-MM-dd");
		if (activity.pageIndex == 0) {
			if (!activity.validateStartDate(date))
				return;
			activity.startDate = date;
			activity.startTimeView.setText(shown);
		} else {
			if (!activity.validateEndDate(date))
				return;
			activity.endDate = date;
			activity.endTimeView.setText(shown);
		}
		activity.datePopup.dismiss();
		activity.loadHistory(activity.startDate, activity.endDate, true);
	}
}
