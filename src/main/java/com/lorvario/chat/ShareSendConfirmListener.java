/*
 * Positive button of the share confirm dialog: it opens the chat for the topic the share was sent
 * to, then finishes ChatShareActivity.
 */
package com.lorvario.chat;

import android.content.DialogInterface;

import com.lorvario.util.IntentUtil;

class ShareSendConfirmListener implements DialogInterface.OnClickListener {
	final ChatShareActivity activity;

	final String topic;

	ShareSendConfirmListener(ChatShareActivity activity, String topic) {
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentUtil.openChat( activity, topic );
		activity.finish();
	}
}
