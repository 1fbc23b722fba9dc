/*
 * Negative-button handler for the party time dialog; it only closes the dialog and leaves
 * startTime unchanged.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyCancelListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity activity;

	CreatePartyCancelListener(CreatePartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timeDialog.dismiss();
	}
}
