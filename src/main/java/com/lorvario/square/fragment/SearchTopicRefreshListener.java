/*
 * On pull-to-refresh, reloads search results from the fragment's stored refreshId cursor, with the
 * same "0" and false used for load-more.
 */
package com.lorvario.square.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchTopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final SearchTopicFragment f;

	SearchTopicRefreshListener(SearchTopicFragment f)
	{
		this.f = f;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		f.loadPage(f.refreshId, "0", false);
	}
}
