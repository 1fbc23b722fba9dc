/*
 * Confirm button of the activity's confirmDialog: calls deleteParty, then closes that dialog.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class PartyDeleteConfirmListener implements DialogInterface.OnClickListener {

	final PartyDetailActivity activity;

	PartyDeleteConfirmListener(PartyDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.deleteParty();
		activity.confirmDialog.dismiss();
	}

}
