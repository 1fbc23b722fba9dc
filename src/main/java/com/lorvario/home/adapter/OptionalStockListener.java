/*
 * Builds a User from the card's head URL and JSON params, then opens HisStockActivity with that
 * user under "user_info".
 */
package com.lorvario.home.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.friend.HisStockActivity;
import com.lorvario.http.model.User;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * "TA的自选" on a stock card: opens the watchlist of the user named by userId in the params.
 */
class OptionalStockListener implements View.OnClickListener {
	final FriendMessageAdapter.ViewHolder holder;
	final ComponentEvent item;

	OptionalStockListener(FriendMessageAdapter.ViewHolder holder, ComponentEvent item) {
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View view) {
		User user = new User();
		user.setHeadurl(item.headUrl);
		try {
			// userId and name are set only when present as non-empty strings. A parse failure
			// keeps whatever was set before it.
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
		// Without a userId nothing opens, even though the head URL was set.
		if (user.getUserId() != null) {
			Bundle args = new Bundle();
			args.putParcelable("user_info", user);
			IntentUtil.startActivity(holder.adapter.activity, HisStockActivity.class, args);
		}
	}
}
