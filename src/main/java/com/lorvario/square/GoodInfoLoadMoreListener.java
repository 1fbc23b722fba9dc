/*
 * Requests more goods when the list auto-loads, by calling loadGoods with an empty string
 * argument.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class GoodInfoLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final GoodInfoActivity activity;

	GoodInfoLoadMoreListener(GoodInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		// Refresh passes firstPageCursor here instead; load-more always passes an empty string.
		activity.loadGoods("");
	}

}
