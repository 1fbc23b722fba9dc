/*
 * Broadcast receiver for the clear_circle_chat action. When the intent's circleNum matches this
 * chat room's circle, it empties the message list, hides the unread and new-message bars and calls
 * loadMessages(0, 20).
 */
package com.lorvario.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 
 *清除我的圈子聊天信息
 *
 */
class ClearCircleChatReceiver extends BroadcastReceiver {
	private final CircleChatRoomActivity activity;
	
	ClearCircleChatReceiver(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		// 获取当前清除消息的圈子
		String circleNum = intent.getStringExtra("circleNum");

		// 判断是否需要清除消息
		if (action != null && "clear_circle_chat".equals(action) && circleNum.equals(activity.circleNum)) {
			activity.messageAdapter.clear();
			// notifyDataSetChanged makes the list redraw empty before the reload.
			activity.messageAdapter.notifyDataSetChanged();
			activity.unreadLayout.setVisibility(View.GONE);
			activity.newMessageLayout.setVisibility(View.GONE);
			activity.loadMessages(0, 20);
		}
	}
}
