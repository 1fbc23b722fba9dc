/*
 * Opens CreatePartyActivity for a result from the party list task, passing the owning activity's
 * circleNum; the result returns under createRequestCode.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

class CreatePartyButtonListener implements View.OnClickListener {
	final PartyListActivity.PartyListTask holder;

	CreatePartyButtonListener(PartyListActivity.PartyListTask h) {
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// circleNum travels as a String here.
		bundle.putString("circleNum",
				holder.owner.circleNum);
		intent.putExtras(bundle);
		IntentUtil.startActivityForResult(holder.owner, CreatePartyActivity.class, intent,
				holder.owner.createRequestCode);
	}
}
