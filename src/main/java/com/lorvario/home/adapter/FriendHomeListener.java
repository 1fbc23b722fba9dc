/*
 * Opens a friend's home page from a message row: builds a User from the row's head URL plus the
 * userId and name read from the params JSON, and starts FriendHomeActivity with it under
 * "user_info".
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.friend.FriendHomeActivity;
import com.lorvario.http.model.User;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

class FriendHomeListener implements View.OnClickListener {

	final FriendMessageAdapter.ViewHolder holder;
	final String headUrl;
	final ComponentEvent item;
	
	FriendHomeListener(FriendMessageAdapter.ViewHolder holder, String headUrl,
			ComponentEvent item) {
		this.holder = holder;
		this.headUrl = headUrl;
		this.item = item;
	}

	public void onClick(View v) {
		User user = new User();
		user.setHeadurl(headUrl);
		try {
			if (item.params != null) {
				JSONObject json = new JSONObject(item.params);
				if (JsonParamUtil.hasNonEmptyString(json, "userId")) {
					user.setUserId(json.getLong("userId"));
				}
				if (JsonParamUtil.hasNonEmptyString(json, "name")) {
					user.setName(json.getString("name"));
				}
			}
		} catch (Exception e) {
		}
		// Navigation happens only when a userId was parsed; null params, malformed JSON or a
		// missing or empty userId leave it null, so the click does nothing.
		if (user.getUserId() != null) {
			Bundle args = new Bundle();
			args.putParcelable("user_info", user);
			IntentUtil.startActivity((Context) holder.adapter.activity, FriendHomeActivity.class, args);
		}
	}
}
