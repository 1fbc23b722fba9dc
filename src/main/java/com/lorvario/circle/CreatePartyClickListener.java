/*
 * Same launch as the task-held listener, reached through the activity directly:
 * CreatePartyActivity starts for a result under createRequestCode with circleNum in the extras.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

class CreatePartyClickListener implements View.OnClickListener {
	final PartyListActivity activity;

	CreatePartyClickListener(PartyListActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("circleNum",
				activity.circleNum);
		intent.putExtras(bundle);
		IntentUtil.startActivityForResult(activity, CreatePartyActivity.class, intent,
				activity.createRequestCode);
	}
}
