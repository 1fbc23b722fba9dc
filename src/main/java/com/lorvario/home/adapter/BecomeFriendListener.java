/*
 * Accept-button click handler: raises the activity's confirm dialog tagged "become", passing the
 * adapter as callback; the adapter's onAction maps that tag to agreeFriendRequest.
 */
package com.lorvario.home.adapter;

import android.view.View;

import com.lorvario.entity.ComponentEvent;

class BecomeFriendListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	BecomeFriendListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View v) {
		holder.adapter.activity.showConfirmDialog("你确定将其加为好友!", "确定", "取消",
				"become", holder.adapter, item);
	}
}
