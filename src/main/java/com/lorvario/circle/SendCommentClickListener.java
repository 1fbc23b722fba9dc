/*
 * Sends a comment when the text watcher reports it within the limit, passing the trimmed text with
 * the activity's circleNum, evalLevel, msgId and msgNo to publishComment and handing its response
 * to requester; otherwise a toast shows.
 */
package com.lorvario.circle;

import android.view.View;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.util.AppUtils;

class SendCommentClickListener implements View.OnClickListener {
	final PublishCommentActivity activity;

	SendCommentClickListener(PublishCommentActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {

		if (activity.textWatcher.isWithinLimit()) {
			String content = activity.commentEdit.getText().toString().trim();
			try {
				activity.requester.handleResponse(TjrCircleApi
						.getInstance()
						.publishComment(activity.getCurrentUser().getUserInfo()
								.getUserId().longValue(),
								activity.circleNum, content,
								activity.evalLevel, activity.msgId,
								activity.msgNo));
			} catch (Exception e) {
			}
		} else {
			AppUtils.showShortToast("不能超过140个字符", activity);
		}
	}
}
