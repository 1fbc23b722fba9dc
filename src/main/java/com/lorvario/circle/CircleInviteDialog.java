/*
 * Dialog tied to the chat room. Both buttons dismiss first, and confirm then calls the room's
 * fetchInviteInfo, the only work this dialog starts.
 */
package com.lorvario.circle;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * Invite dialog of a lonely circle: cancel only closes it, confirm fetches the invite page.
 */
class CircleInviteDialog extends BaseDialog {
	final CircleChatRoomActivity activity;

	CircleInviteDialog(CircleChatRoomActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		dismiss();
	}

	@Override
	public void onConfirm() {
		dismiss();
		activity.fetchInviteInfo();
	}
}
