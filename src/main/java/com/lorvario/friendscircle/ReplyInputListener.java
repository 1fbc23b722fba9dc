/*
 * Routes text and voice from the comment bar to startReviewTask, with null in the unused slots.
 */
package com.lorvario.friendscircle;

import com.lorvario.square.util.CommentInputView;

/**
 * 处理评论输入
 *
 */
class ReplyInputListener implements CommentInputView.CommentSender {

	final OthersFriendsCircleActivity activity;

	ReplyInputListener(OthersFriendsCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void sendText(String text) {
		activity.startReviewTask(text, null, null, null);
	}

	@Override
	public void sendVoice(String path, String urlKey, int second) {
		// Seconds are passed as a decimal string, so 7 becomes "7".
		activity.startReviewTask(null, path, urlKey, String.valueOf(second));
	}

}
