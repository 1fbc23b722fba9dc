/*
 * Handles a click on the extra view of the article page's comment input bar by resetting the bar.
 */
package com.lorvario.paper;

import android.view.View;

import com.zenribex.chat.widget.input.ChatInputPanel;

class ArticleContentBarListener implements ChatInputPanel.ExtraViewListener
{
  final ArticleContentActivity activity;
  
  ArticleContentBarListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onViewClick(View view)
  {
    activity.commentInputBar.reset();
  }
  
  public int getType()
  {
    // The panel reads this value as the extra view's type. It is always 0 here.
    return 0;
  }
}
