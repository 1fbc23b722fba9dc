/*
 * Add-friend click handler: opens FriendAddActionActivity with the row's params as the long userId
 * extra, but only when params is all digits.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.friend.FriendAddActionActivity;
import com.lorvario.util.IntentUtil;

class FriendAddListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	FriendAddListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View v) {
		try {
			// matches needs the whole string to be digits, so "12345" passes and "12a" does not; a
			// digit string too long for a long makes parseLong throw, and the exception is
			// silently caught.
			if (item.params != null && item.params.matches("[0-9]+$")) {
				Bundle args = new Bundle();
				args.putLong("userId", Long.parseLong(item.params));
				IntentUtil.startActivity((Context) holder.adapter.activity, FriendAddActionActivity.class, args);
			}
		} catch (Exception e) {
		}
	}
}
