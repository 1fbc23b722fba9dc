/*
 * A dialog where both buttons end the share screen. Confirm first opens the chat room for the
 * picked circle, passing circleId as the "circleNum" string along with circleName, then finishes.
 * Back from that room therefore does not return to the share screen.
 */
package com.lorvario.circle;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.IntentUtil;

/**
 * "Shared!" dialog: back closes the screen, the other button opens the picked circle's room.
 */
class CircleShareChatDialog extends BaseDialog {
	final CircleShareActivity activity;

	CircleShareChatDialog(Context context, CircleShareActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("circleNum", String.valueOf(activity.circleId));
		bundle.putString("circleName", activity.circleName);
		IntentUtil.startActivity(activity, CircleChatRoomActivity.class, bundle);
		IntentUtil.finishActivity(activity);
	}

	@Override
	public void onCancel() {
		dismiss();
		IntentUtil.finishActivity(activity);
	}
}
