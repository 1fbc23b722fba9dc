/*
 * Load-more hook for the current-transfer screen: it raises the activity's shared pageNum by one
 * before querying, so the query asks for the next page.
 */
package com.lorvario.upgold;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class TransferLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final UPGoldCurrTransferActivity activity;

	TransferLoadMoreListener(UPGoldCurrTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.queryCurrTransfer();
	}
}
