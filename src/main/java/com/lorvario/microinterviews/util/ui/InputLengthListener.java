/*
 * Turns the limiter's remaining-length reports into the send button state and an over-limit
 * warning.
 */
package com.lorvario.microinterviews.util.ui;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.TextLengthWatcher;

class InputLengthListener implements TextLengthWatcher.RemainingLengthListener {
	final FaceInputPanel panel;

	InputLengthListener(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onRemainingChanged(int remainingLength) {
		// 139 or less enables send, 140 or more disables it; below 0 also shows a centred toast.
		if (remainingLength < 140) {
			panel.sendButton.setEnabled(true);
		} else {
			panel.sendButton.setEnabled(false);
		}
		if (remainingLength < 0) {
			HttpLogger.showToast(panel.context, "输入内容超过140个中文字符(280个英文字符)!", Gravity.CENTER);
		}
	}
}
