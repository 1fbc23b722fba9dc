/*
 * Button handler for the bank card dialog that only dismisses it and opens no payment screen,
 * unlike the pay-auth handler.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyDismissListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity activity;

	CreatePartyDismissListener(CreatePartyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bankCardDialog.dismiss();
	}
}
