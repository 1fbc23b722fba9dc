/*
 * On pull-to-refresh, clears the loading flag and empties the comment adapter, then asks the
 * activity to load comments again.
 */
package com.lorvario.paper;

import com.lorvario.ui.PullToRefreshListViewUI;

class ArticleCommentRefreshListener implements PullToRefreshListViewUI.OnRefreshListener
{
  final ArticleCommentActivity activity;
  
  ArticleCommentRefreshListener(ArticleCommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onRefresh()
  {
    if (activity.loading)
    {
      activity.loading = false;
    }
    activity.adapter.clear();
    // Notifying right after clear makes the list show empty before the new comments arrive.
    activity.adapter.notifyDataSetChanged();
    activity.loadComments();
  }
}
