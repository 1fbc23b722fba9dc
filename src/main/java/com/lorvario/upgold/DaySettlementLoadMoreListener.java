/*
 * On each load-more request, advances the settlement page number before querying, so the data
 * callback appends the next page.
 */
package com.lorvario.upgold;

class DaySettlementLoadMoreListener
		implements
		com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final UPGoldDaySettlementActivity activity;

	DaySettlementLoadMoreListener(UPGoldDaySettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.querySettlement();
	}
}
