/*
 * Loads the next page of search results, using the last record's updateTime as the cursor. When
 * nothing is loaded, no request is made.
 */
package com.lorvario.square.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.square.entity.SquareRecord;

class SearchTopicLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener
{
	final SearchTopicFragment f;

	SearchTopicLoadMoreListener(SearchTopicFragment f)
	{
		this.f = f;
	}

	@Override
	public void onLoadMore()
	{
		if (f.adapter.getCount() > 0)
		{
			SquareRecord record = f.adapter
					.getItemAt(f.adapter.getCount() - 1);
			f.loadPage(record.updateTime, "0", false);
		}
	}
}
