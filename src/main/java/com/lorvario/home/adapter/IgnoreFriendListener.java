/*
 * Ignore-button click handler for friend requests: raises the confirm dialog tagged "forget" with
 * the adapter as callback, which onAction maps to ignoreFriendRequest.
 */
package com.lorvario.home.adapter;

import android.view.View;

import com.lorvario.entity.ComponentEvent;

class IgnoreFriendListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	IgnoreFriendListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View v) {
		holder.adapter.activity.showConfirmDialog("你确定将其忽略成为好友!", "确定",
				"取消", "forget", holder.adapter, item);
	}
}
