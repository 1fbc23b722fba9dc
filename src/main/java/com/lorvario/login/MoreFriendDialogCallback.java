/*
 * Dialog callbacks for the LoginMoreFriend screen. Both buttons dismiss owner.dialog, and only the
 * positive one also finishes the screen.
 */
package com.lorvario.login;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/** 对话框按钮的回调 */
class MoreFriendDialogCallback extends BaseDialog {
	final LoginMoreFriend owner;

	MoreFriendDialogCallback(final LoginMoreFriend loginmorefriend, Context context) {
		super(context);
		owner = loginmorefriend;
	}

	@Override
	public void onPositiveClick() {
		owner.dialog.dismiss();
		owner.finish();
	}

	@Override
	public void onNegativeClick() {
		owner.dialog.dismiss();
	}
}
