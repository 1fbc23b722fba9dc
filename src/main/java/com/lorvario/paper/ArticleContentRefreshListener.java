package com.lorvario.paper;

import com.handmark.pulltorefresh.library.ui.d;

/**
 * Collapses the comment input bar when the refresh view calls back.
 */
class ArticleContentRefreshListener implements d.b_2
{
  final ArticleContentActivity activity;
  
  ArticleContentRefreshListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void a()
  {
    activity.commentInputBar.collapse();
  }
}
