/*
 * On pull-to-refresh, sets the fragment's pageIndex to 0 so loadNews raises it to 1. The first
 * page then replaces the list, without the progress bar.
 */
package com.lorvario.quotation.stock.f10;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final F10NewsFragment fragment;

	NewsRefreshListener(F10NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		fragment.pageIndex = 0;
		fragment.loadNews(false);
	}

}
