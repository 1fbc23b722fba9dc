/*
 * Forwards text and voice comments from the comment input view to the owning FollowInfoActivity.
 * Null or empty text is not sent; a centered toast is shown instead.
 */
package com.lorvario.square;

import android.view.Gravity;

import com.lorvario.square.util.CommentInputView;
import com.lorvario.util.AppUtils;

class FollowInfoCommentListener implements CommentInputView.CommentSender {
	final FollowInfoActivity activity;

	FollowInfoCommentListener(FollowInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void sendText(String text) {
		try {
			// Only the length is checked, so text made only of spaces still reaches sendComment.
			if (text != null && text.length() > 0) {
				activity.sendComment(text);
			} else {
				AppUtils.showToastWithGravity(activity, "内容不能全为空!", Gravity.CENTER);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void sendVoice(String stockCodeJson, String speechWords, int second) {
		activity.sendReply(stockCodeJson, speechWords, second);
	}

}
