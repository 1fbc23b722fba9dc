/*
 * Cancel handler for the party date dialog. It reaches the activity through the owning click
 * listener and only dismisses, so startDate keeps its prior value.
 */
package com.lorvario.circle;

import android.content.DialogInterface;

class CreatePartyDateCancelListener implements DialogInterface.OnClickListener {

	final CreatePartyActivity.CreatePartyClickListener owner;

	CreatePartyDateCancelListener(CreatePartyActivity.CreatePartyClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.dateDialog.dismiss();
	}
}
