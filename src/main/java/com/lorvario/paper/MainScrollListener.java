/*
 * Loads the next page of papers when the main list stops, or is flung, with its last row visible.
 */
package com.lorvario.paper;

import android.widget.AbsListView;

import com.lorvario.util.AppUtils;

class MainScrollListener implements AbsListView.OnScrollListener
{
  final MainActivity activity;
  
  MainScrollListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
      // Case 0 is SCROLL_STATE_IDLE and case 2 is SCROLL_STATE_FLING. Touch scrolling (1) is
      // ignored.
      case 0:
      case 2:
      {
        AppUtils.logMessage(2, "SCROLL_STATE_IDLE");
        // viewcount is the index of the last row.
        int viewcount = view.getCount() - 1;
        // The test needs that index to be a multiple of 20 and above 1. For example, 21 rows give
        // index 20, which passes, while 20 rows give 19, which does not.
        if ((viewcount > 1) && (viewcount % 20 == 0))
        {
          if (view.getLastVisiblePosition() == viewcount)
          {
            activity.loadPapers();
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
