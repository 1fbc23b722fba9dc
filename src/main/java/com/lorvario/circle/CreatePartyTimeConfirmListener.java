/*
 * Stores the picked hour and minute as startTime and shows it after the date already stored by the
 * date confirm step.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyTimeConfirmListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity activity;

	CreatePartyTimeConfirmListener(CreatePartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startTime = activity.padTwoDigits(activity.timePicker.getCurrentHour()) + ":" + activity.padTwoDigits(activity.timePicker.getCurrentMinute());
		// Needs startDate to be set first, because concat is called on it.
		activity.dateTimeView.setText(activity.startDate.concat(" ").concat(activity.startTime));
		activity.timeDialog.dismiss();
	}
}
