/*
 * Cancel handler for the cost type dialog, reached through the owning click listener. It dismisses
 * costDialog and keeps the current cost type.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyTypeDialogCancelListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity.CreatePartyClickListener owner;

	CreatePartyTypeDialogCancelListener(CreatePartyActivity.CreatePartyClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.costDialog.dismiss();
	}
}
