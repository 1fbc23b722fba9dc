/*
 * Opens ChatRoomActivity for the tapped chat-home row, putting the row's topic under "chatTopic"
 * and its user id into the launch Bundle.
 */
package com.lorvario.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.util.IntentUtil;

class ChatHomeItemClickListener implements AdapterView.OnItemClickListener {
	final ChatHomeActivity activity;

	ChatHomeItemClickListener(ChatHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChatInfo chatInfo = (ChatInfo) parent.getAdapter().getItem(position);
		// A null item from the adapter opens nothing.
		if (chatInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putString("chatTopic", chatInfo.topic);
			bundle.putLong("", chatInfo.userId);
			activity.adapter.notifyDataSetChanged();
			IntentUtil.startActivity((Context) activity, ChatRoomActivity.class, bundle);
		}
	}
}
