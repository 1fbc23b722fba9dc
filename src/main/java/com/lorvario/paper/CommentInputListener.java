/*
 * Handles a click on the extra view of the comment screen's chat panel by resetting the panel. It
 * reports type 0.
 */
package com.lorvario.paper;

import android.view.View;

import com.zenribex.chat.widget.input.ChatInputPanel;

class CommentInputListener implements ChatInputPanel.ExtraViewListener
{
  final ArticleCommentActivity activity;
  
  CommentInputListener(ArticleCommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onViewClick(View view)
  {
    activity.chatPanel.reset();
  }
  
  public int getType()
  {
    return 0;
  }
}
