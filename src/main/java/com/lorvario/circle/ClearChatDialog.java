/*
 * A dialog that deletes one circle's stored chats and announces the deletion with a broadcast.
 */
package com.lorvario.circle;

import android.content.Context;
import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * "Clear all chat of this circle?" dialog: confirm deletes the circle's stored chats and tells an
 * open chat room (clear_circle_chat) to reload.
 */
class ClearChatDialog extends BaseDialog {
	final CircleInfomationActivity activity;

	ClearChatDialog(CircleInfomationActivity activity, Context context) {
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
		// Storage is cleared before the broadcast, so a receiver that reloads will see the emptied
		// chat.
		activity.circleDataManager.deleteCircleChats(activity.userId, activity.circleNum);
		Intent intent = new Intent("clear_circle_chat");
		// circleNum travels in the intent so a receiver can tell which circle was cleared.
		intent.putExtra("circleNum", activity.circleNum);
		activity.sendBroadcast(intent);
	}
}
