/*
 * Handles the delayed what-1 message from the open animation: unless the user cancelled, it opens
 * LuckyBoxDetailActivity with circleNum and params and closes the award dialog; other what values
 * are ignored.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorvario.util.IntentUtil;

class BoxResultHandler extends Handler {
	final CheckAwardBoxDialog dialog;

	BoxResultHandler(CheckAwardBoxDialog b) {
		super();
		this.dialog = b;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (!dialog.cancelled && msg.what == 1) {
			Bundle bundle = new Bundle();
			bundle.putLong("circleNum", dialog.circleNum);
			bundle.putString("params", dialog.params);
			IntentUtil.startActivity(dialog.activity, LuckyBoxDetailActivity.class,
					bundle);
			dialog.dismissDialog();
		}
	}
}
