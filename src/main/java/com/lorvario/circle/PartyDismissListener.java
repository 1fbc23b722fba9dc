/*
 * Cancel button for the same confirmDialog: closes it with no other effect.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class PartyDismissListener implements DialogInterface.OnClickListener {

	final PartyDetailActivity activity;

	PartyDismissListener(PartyDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.confirmDialog.dismiss();
	}

}
