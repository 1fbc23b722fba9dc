/*
 * Keeps a context and user id fixed at construction, so each head view needs its own instance; a
 * tap hands both to AppUtils.openFriendHomeById.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.view.View;

import com.lorvario.util.AppUtils;

/**
 * Opens the home page (FriendHomeActivity) of the user whose head was tapped.
 */
public class UserProfileClickListener implements View.OnClickListener {
	private final Context context;
	private final long userId;

	public UserProfileClickListener(Context context, long userId) {
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openFriendHomeById(context, userId);
	}
}
