/*
 * Each load-more request increments pageIndex and then calls loadData, so the transfer history
 * fetch asks for the following page.
 */
package com.lorvario.upgold;

class HisTransferLoadMoreListener
		implements
		com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final UPGoldHisTransferActivity activity;

	HisTransferLoadMoreListener(UPGoldHisTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		activity.loadData();
	}
}
