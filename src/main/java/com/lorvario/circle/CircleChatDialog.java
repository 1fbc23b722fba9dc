/*
 * Confirmation dialog for the chat room: confirming dismisses it and then asks the activity to
 * fetch invite info, while cancelling only dismisses it.
 */
package com.lorvario.circle;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class CircleChatDialog extends BaseDialog
	{
		private final CircleChatRoomActivity activity;
		CircleChatDialog(CircleChatRoomActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onConfirm()
		{
			dismiss();
			activity.fetchInviteInfo();
		}

		@Override
		public void onCancel()
		{
			dismiss();
		}
	}
