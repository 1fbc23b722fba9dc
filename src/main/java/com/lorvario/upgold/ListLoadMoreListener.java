package com.lorvario.upgold;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.velrodor.tradesdk.UPGoldTradeManager;

/**
 * Load-more of today's fills: asks for the page the counter points at; ExchangeResponseCallback
 * appends it.
 */
class ListLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final UPGoldCurrentExchangeActivity activity;

	ListLoadMoreListener(UPGoldCurrentExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// The screen asks for the first page itself: before it has come there is nothing to page on.
		if (activity.adapter.getCount() == 0) {
			return;
		}
		UPGoldTradeManager.getTradeManager(activity).upGoldQueryCurrExch(20, activity.pageNum, new ExchangeResponseCallback(this));
	}
}
