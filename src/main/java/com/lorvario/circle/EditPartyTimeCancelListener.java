/*
 * Cancel handler for the edit-party time dialog; dismissing leaves the shown date and time text
 * unchanged.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class EditPartyTimeCancelListener implements DialogInterface.OnClickListener {

	final EditPartyActivity activity;

	EditPartyTimeCancelListener(EditPartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogTime.dismiss();
	}
}
