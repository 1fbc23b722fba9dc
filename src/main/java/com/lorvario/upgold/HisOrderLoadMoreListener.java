/*
 * Moves to the next order history page and queries it; HisOrderDataCallback appends that page, or
 * steps pageNum back if it fails.
 */
package com.lorvario.upgold;

class HisOrderLoadMoreListener
		implements
		com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final UPGoldHisOrderActivity activity;

	HisOrderLoadMoreListener(UPGoldHisOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.queryHisOrder();
	}

}
