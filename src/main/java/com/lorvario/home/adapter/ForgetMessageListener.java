/*
 * Handles the add-friend row's second button: raises the confirm dialog tagged "forgeteMsg" with
 * the adapter as callback, which onAction maps to ignoreUser.
 */
package com.lorvario.home.adapter;

import android.view.View;

import com.lorvario.entity.ComponentEvent;

class ForgetMessageListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	ForgetMessageListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View v) {
		holder.adapter.activity.showConfirmDialog("你确定忽略吗!确定了系统不再提示这条消息",
				"确定", "取消", "forgeteMsg", holder.adapter, item);
	}
}
