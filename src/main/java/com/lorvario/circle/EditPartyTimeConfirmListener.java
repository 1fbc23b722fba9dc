/*
 * Completes the date-then-time sequence by storing the picked time and showing it next to the
 * stored dateText.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class EditPartyTimeConfirmListener implements DialogInterface.OnClickListener {

	final EditPartyActivity activity;

	EditPartyTimeConfirmListener(EditPartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timeText = activity.padTwoDigits(activity.time.getCurrentHour()) + ":" + activity.padTwoDigits(activity.time.getCurrentMinute());
		// The view is built from both activity fields, so it shows the latest confirmed date and
		// time together.
		activity.dateAndTimeView.setText(activity.dateText + " " + activity.timeText);
		activity.dialogTime.dismiss();
	}
}
