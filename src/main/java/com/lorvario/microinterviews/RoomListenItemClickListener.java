package com.lorvario.microinterviews;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.FriendEntity;

/**
 * Opens the tapped listener's home page in the main app.
 */
final class RoomListenItemClickListener implements AdapterView.OnItemClickListener {

	final RoomListenActivity activity;

	RoomListenItemClickListener(RoomListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the list header row.
		FriendEntity friend = activity.adapter.getItemAt(position - 1);
		long userId = friend.userId;
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		ComponentName mCompName = new ComponentName("com.lorvario", "com.lorvario.friend.FriendHomeActivity");
		mIntent.setComponent(mCompName);
		mIntent.setAction("android.intent.action.VIEW");
		activity.context.startActivity(mIntent);
	}
}
