/*
 * Collapses the comment input panel when the user starts dragging the comment list. It ignores
 * every other scroll callback.
 */
package com.lorvario.paper;

import android.widget.AbsListView;

import com.lorvario.ui.PullToRefreshListViewUI;

class ArticleCommentScrollListener implements PullToRefreshListViewUI.OnRefreshScrollListener
{
  final ArticleCommentActivity activity;
  
  ArticleCommentScrollListener(ArticleCommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void scrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
  
  public void scrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
      // State 1 is AbsListView's SCROLL_STATE_TOUCH_SCROLL, meaning a finger is dragging. Idle and
      // fling states do nothing.
      case 1:
      {
        activity.chatPanel.collapse();
        break;
      }
    }
  }
}
