/*
 * Sends text or voice comments from the article page's input bar through startPostComment. It
 * replies to selectedComment when one is set, and clears the input on reset.
 */
package com.lorvario.paper;

import com.zenribex.chat.widget.input.ChatInputPanel;

class ArticleContentSendListener implements ChatInputPanel.SendListener
{
  final ArticleContentActivity activity;
  
  ArticleContentSendListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onSendVoice(String content, String name, int time)
  {
    String replyId = null;
    if (activity.selectedComment != null)
    {
      // With no selected comment, replyId stays null and the comment is posted without a reply
      // target.
      replyId = String.valueOf(activity.selectedComment.articleReviewId);
    }
    // The voice path sends an empty text body, with the type "voice" and the recording's content,
    // name and duration.
    activity.startPostComment(String.valueOf(activity.articleId), String.valueOf(activity.paperId), "", String.valueOf(activity.paperRelArticleId), replyId, "voice", content, name, time);
  }
  
  public void onReset()
  {
    activity.clearCommentInput();
  }
  
  public void onSendText(String content)
  {
    String replyId = null;
    if (activity.selectedComment != null)
    {
      replyId = String.valueOf(activity.selectedComment.articleReviewId);
    }
    // The text path sends null voice fields and a duration of 0.
    activity.startPostComment(String.valueOf(activity.articleId), String.valueOf(activity.paperId), content, String.valueOf(activity.paperRelArticleId), replyId, null, null, null, 0);
  }
}
