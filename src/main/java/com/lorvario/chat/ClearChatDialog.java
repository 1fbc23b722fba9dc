/*
 * Confirmation dialog for clearing a chat's locally stored records. Confirming dismisses the
 * dialog and clears the records for the setting activity's user and topic. On a non-negative
 * result it shows a toast and broadcasts "clear_private_chat" with the topic to registered
 * receivers.
 */
package com.lorvario.chat;

import android.content.Context;
import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.AppUtils;

class ClearChatDialog extends BaseDialog {
	final ChatSettingActivity activity;

	ClearChatDialog(ChatSettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		// 清空本地缓存的聊天记录
		dismiss();
		int result = activity.databaseManager.clearChatRecords(activity.userId,
				activity.chatTopic);

		// A negative result shows no toast and sends no broadcast.
		if (result >= 0) {
			AppUtils.showShortToast("", activity);

			// 发送广播，通知更新调用

			Intent intent = new Intent(
					"clear_private_chat");
			intent.putExtra("chatTopic", activity.chatTopic);
			activity.sendBroadcast(intent);

		}
	}

	@Override
	public void onCancel() {
		dismiss();
	}

}
