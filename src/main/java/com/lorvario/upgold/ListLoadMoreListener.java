/*
 * Asks for 20 rows at pageNum as it stands and does not change the counter itself; the callback is
 * built from this listener, not directly from the activity.
 */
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
		UPGoldTradeManager.getTradeManager(activity).upGoldQueryCurrExch(20, activity.pageNum, new ExchangeResponseCallback(this));
	}
}
