/*
 * Requests the next page of articles when the article list comes to rest with its last row
 * visible.
 */
package com.lorvario.paper;

import android.widget.AbsListView;

import com.lorvario.util.AppUtils;

/**
 * 
 * 滑动监听(报纸分页)
 */
class NewsPaperArticleListScrollListener implements AbsListView.OnScrollListener
{
	final NewsPaperArticleListActivity activity;

	NewsPaperArticleListScrollListener(NewsPaperArticleListActivity activity)
	{
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		// Only the idle state checks for a next page.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		{
			int viewcount = view.getCount() - 1;
			AppUtils.logMessage(2, "view.getLastVisiblePosition()=" + view.getLastVisiblePosition()
					+ " viewcount=" + viewcount + "view.getCount()=" + view.getCount());
			// Loading needs more than two rows and a full count divisible by 20. For example, 20
			// rows with index 19 visible will load.
			if (viewcount > 1 && (view.getCount()) % 20 == 0)
			{
				if (view.getLastVisiblePosition() == viewcount)
				{
					// The adapter gives the number of the next page.
					activity.loadArticles(activity.articleAdapter.getPageCount());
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
