/*
 * Passes the list's automatic load-more event on to the fragment's loadPage(false) and leaves
 * pageIndex unchanged.
 */
package com.lorvario.quotation.index;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class IndexBroadcastLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {	
	final IndexBroadcastFragment fragment;	
	
	IndexBroadcastLoadMoreListener(IndexBroadcastFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onLoadMore() {
		fragment.loadPage(false);
	}	
}
