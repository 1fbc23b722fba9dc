/*
 * Copies the two wheel positions into the activity's startHour and endHour. Equal hours are
 * rejected with a toast. Otherwise it saves the range, updates the label, and closes the popup.
 */
package com.lorvario.home;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.util.AppUtils;

class TimePickerConfirmListener implements View.OnClickListener {
	final PushSettingsActivity activity;
	final WheelView startTime;
	final WheelView endTime;

	TimePickerConfirmListener(PushSettingsActivity activity, WheelView startTime, WheelView endTime) {
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void onClick(View v) {
		activity.startHour = startTime.getCurrentItem();
		// The end wheel's item 0 is hour 1, so 1 is added back: index 5 becomes hour 6. The start
		// index already equals its hour.
		activity.endHour = endTime.getCurrentItem() + 1;
		// Equal hours would describe an empty range, so the popup stays open for another choice.
		if (activity.startHour == activity.endHour)
			AppUtils.showShortToast("设置无效", activity);
		else {
			activity.saveTimeRange(activity.startHour, activity.endHour);
			PushSettingsActivity.refreshTimeText(activity, activity.startHour, activity.endHour);
			activity.timePopup.dismiss();
		}
	}

}
