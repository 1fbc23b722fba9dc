/*
 * Negative button of the share confirm dialog: it closes ChatShareActivity without opening the
 * target chat.
 */
package com.lorvario.chat;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener {
	final ChatShareActivity activity;

	ShareCancelListener(ChatShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
