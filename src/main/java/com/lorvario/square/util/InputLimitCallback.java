/*
 * Length callback of the comment input that reacts only to a negative remaining count.
 */
package com.lorvario.square.util;

import android.view.Gravity;

import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;

/**
 * Over the limit only a warning is shown; nothing is cut.
 */
class InputLimitCallback implements TextLengthWatcher.RemainingLengthListener {
	final CommentInputView commentView;

	InputLimitCallback(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onRemainingChanged(int remaining) {
		// Zero still passes; a remaining count of -3, for example, shows the centred toast, and it
		// shows again on each callback while over.
		if (remaining < 0)
			AppUtils.showToastWithGravity(commentView.context, "输入内容超过140个中文字符(280个英文字符)!", Gravity.CENTER);
	}
}
