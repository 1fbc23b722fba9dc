/*
 * Ignore-button handler for circle invitations: raises the confirm dialog tagged "forget", the
 * same tag friend requests use, so onAction routes it to ignoreFriendRequest.
 */
package com.lorvario.home.adapter;

import android.view.View;

import com.lorvario.entity.ComponentEvent;

class IgnoreMessageListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	IgnoreMessageListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View v) {
		holder.adapter.activity.showConfirmDialog("你确定忽略这条消息？!", "确定","取消", "forget", holder.adapter,item);
	}
}
