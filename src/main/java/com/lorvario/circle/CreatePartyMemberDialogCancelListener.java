/*
 * Cancel handler that, through the owning click listener, dismisses the activity's costDialog and
 * leaves the cost choice and cost layout unchanged.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyMemberDialogCancelListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity.CreatePartyClickListener owner;

	CreatePartyMemberDialogCancelListener(CreatePartyActivity.CreatePartyClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.costDialog.dismiss();
	}
}
