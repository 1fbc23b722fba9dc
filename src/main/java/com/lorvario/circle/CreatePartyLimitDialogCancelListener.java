/*
 * Cancel handler that reaches the activity through its owning click listener and dismisses
 * memberDialog, leaving the shown member count as it was.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyLimitDialogCancelListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity.CreatePartyClickListener owner;

	CreatePartyLimitDialogCancelListener(CreatePartyActivity.CreatePartyClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.memberDialog.dismiss();
	}
}
