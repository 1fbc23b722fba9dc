package com.lorvario.paper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Collapses the comment input bar when the last row of the comment list comes into view.
 */
class ArticleContentRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener
{
  final ArticleContentActivity activity;
  
  ArticleContentRefreshListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onLastItemVisible()
  {
    activity.commentInputBar.collapse();
  }
}
