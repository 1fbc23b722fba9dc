/*
 * Starts a private chat from a message row: reads userId and name from the params JSON and asks
 * the adapter's loadMessages to fetch the chat between the adapter's targetUserId and that user.
 */
package com.lorvario.home.adapter;

import android.view.View;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.http.model.User;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

class PrivateChatListener implements View.OnClickListener {

	final FriendMessageAdapter.ViewHolder holder;
	final String headUrl;
	final ComponentEvent item;
	
	PrivateChatListener(FriendMessageAdapter.ViewHolder holder, String headUrl,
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
		// Without a parsed userId, whether from null params, bad JSON or an empty value, no task
		// is started.
		if (user.getUserId() != null) {
			holder.adapter.loadMessages(holder.adapter.activity, holder.adapter.targetUserId, user.getUserId().longValue());
		}
	}
}
