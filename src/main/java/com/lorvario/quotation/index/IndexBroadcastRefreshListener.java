/*
 * Turns a pull-to-refresh into a reload from the first page. pageIndex must be reset to zero
 * before loadPage(false) is called.
 */
package com.lorvario.quotation.index;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IndexBroadcastRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final IndexBroadcastFragment fragment;
	IndexBroadcastRefreshListener(IndexBroadcastFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageIndex = 0;
		fragment.loadPage(false);
	}

}
