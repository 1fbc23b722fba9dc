/*
 * Closes the shared time popup without changing startHour or endHour, so nothing is saved.
 */
package com.lorvario.home;

import android.view.View;

class TimePickerCancelListener implements View.OnClickListener {
	final PushSettingsActivity activity;

	TimePickerCancelListener(PushSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timePopup.dismiss();
	}

}
