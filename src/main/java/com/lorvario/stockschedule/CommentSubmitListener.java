/*
 * Sends comment text typed in the input view through the activity: non-empty text goes out only
 * when the activity's length checker allows it, and every rejection shows a centred toast. Voice
 * input is ignored.
 */
package com.lorvario.stockschedule;

import android.view.Gravity;

import com.lorvario.square.util.CommentInputView;
import com.lorvario.util.AppUtils;

class CommentSubmitListener implements CommentInputView.CommentSender {

	CommentSubmitListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void sendText(String result) {
		try {

			if (result != null && result.length() > 0) {

				// The limit is read from the activity's checker, not measured on the text passed
				// in here.
				if (activity.contentChecker.isWithinLimit()) {

					activity.sendComment(result);
				} else {
					AppUtils.showToastWithGravity(activity, "内容字数超过140个中文字符,或280个英文字符!",
							Gravity.CENTER);

				}
			} else {
				AppUtils.showToastWithGravity(activity, "内容不能全为空!",
						Gravity.CENTER);
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void sendVoice(String fileName, String tag, int time) {

	}

	final ArticleInfoActivity activity;

}
