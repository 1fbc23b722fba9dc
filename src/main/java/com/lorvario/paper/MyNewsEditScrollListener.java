/*
 * Loads more news on the news edit screen when the list comes to rest with its last row visible.
 */
package com.lorvario.paper;

import android.widget.AbsListView;

import com.lorvario.util.AppUtils;

class MyNewsEditScrollListener implements AbsListView.OnScrollListener
{
  final MyNewsEditActivity activity;
  
  MyNewsEditScrollListener(MyNewsEditActivity activity)
  {
    this.activity = activity;
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
      // Only SCROLL_STATE_IDLE (0) triggers loading.
      case 0:
      {
        int viewcount = view.getCount() - 1;
        AppUtils.logMessage(2, "view.getLastVisiblePosition()=" + view.getLastVisiblePosition() + " viewcount=" + viewcount + "view.getCount()=" + view.getCount());
        // Unlike the main screen, this test uses the full count. For example, 40 rows pass (40 %
        // 20 == 0, last index 39), while 41 rows do not.
        if ((viewcount > 1) && ((view.getCount()) % 20 == 0))
        {
          if (view.getLastVisiblePosition() == viewcount)
          {
            // The adapter's last id is passed to loadNews as the point to continue from.
            activity.loadNews(activity.newsAdapter.getLastId());
          }
        }
        break;
      }
    }
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
}
