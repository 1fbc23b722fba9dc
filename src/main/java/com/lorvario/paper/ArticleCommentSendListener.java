/*
 * Sends text or voice comments typed in the chat input panel. A comment becomes a reply when the
 * activity has a selectedItem, which is set by the long-press menu; otherwise the reply id is
 * null.
 */
package com.lorvario.paper;

import com.zenribex.chat.widget.input.ChatInputPanel;

/**
 *
 *
 *文章评论发送数据
 */
class ArticleCommentSendListener implements ChatInputPanel.SendListener   {
	final ArticleCommentActivity activity;

	ArticleCommentSendListener(ArticleCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onSendText(String content) {
		String replyId = null;
		if (activity.selectedItem != null)
		{
			// The reply id is the selected comment's articleReviewId, turned into text.
			replyId = String.valueOf(activity.selectedItem.articleReviewId);
		}
		activity.sendComment(String.valueOf(activity.articleId), String.valueOf(activity.paperId), content,
				String.valueOf(activity.paperRelArticleId), replyId, null, null, null, 0);		
	}

	@Override
	public void onSendVoice(String content, String name, int time) {
		String replyId = null;
		if (activity.selectedItem != null) {
			replyId = String.valueOf(activity.selectedItem.articleReviewId);
		}
		// A voice comment sends an empty text body, the type "voice", and the panel's content,
		// name and time as the voice fields.
		activity.sendComment(String.valueOf(activity.articleId), String.valueOf(activity.paperId), "",
				String.valueOf(activity.paperRelArticleId), replyId, "voice", content, name, time);
	}
}
