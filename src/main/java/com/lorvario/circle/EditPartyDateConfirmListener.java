/*
 * Stores the picked date as year-month-day text and goes straight on to the time picker, so date
 * and time are chosen in sequence.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class EditPartyDateConfirmListener implements DialogInterface.OnClickListener {

	final EditPartyActivity activity;

	EditPartyDateConfirmListener(EditPartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// getMonth is zero-based, so 1 is added before formatting.
		activity.dateText = activity.datePicker.getYear() + "-" + activity.padTwoDigits(activity.datePicker.getMonth() + 1) + "-" + activity.padTwoDigits(activity.datePicker.getDayOfMonth());
		activity.showTimePicker();
		activity.dialogdate.dismiss();
	}
}
