/*
 * Opens a member's home page when a row is tapped. It uses an explicit component name and the VIEW
 * action, with the member's user id in the extras.
 */
package com.lorvario.circle;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * item项点击事件
 *
 */
@SuppressWarnings("rawtypes")
class JoinPartyMemberItemClickListener implements AdapterView.OnItemClickListener {
	
	final JoinPartyMemberActivity activity;

	JoinPartyMemberItemClickListener(JoinPartyMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Subtracting one maps list position 1 to adapter item 0, since the list holds one row
		// ahead of the adapter's data.
		long userId = activity.memberAdapter.getItemAt(position - 1).userId;
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName("com.lorvario",
				"com.lorvario.friend.FriendHomeActivity"));
		intent.setAction("android.intent.action.VIEW");
		activity.startActivity(intent);
	}

}
