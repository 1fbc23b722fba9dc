/*
 * Forwards the list's load-more callback to the fragment, which raises pageIndex and fetches the
 * next page without the progress bar.
 */
package com.lorvario.quotation.stock.f10;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class PlacardLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final F10PlacardFragment fragment;

	PlacardLoadMoreListener(F10PlacardFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadNews(false);

	}
}
