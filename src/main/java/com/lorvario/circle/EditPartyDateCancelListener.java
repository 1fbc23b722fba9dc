/*
 * Holds the edit-party activity for the date dialog's negative button; a click leaves dateText as
 * it was.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class EditPartyDateCancelListener implements DialogInterface.OnClickListener {

	final EditPartyActivity activity;

	EditPartyDateCancelListener(EditPartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
