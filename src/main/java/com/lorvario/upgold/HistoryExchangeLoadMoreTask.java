/*
 * pageIndex is raised before the request, so HistoryExchangeQueryCallback sees the new page and
 * lowers it again on failure. Pages hold 20 rows, the size that callback checks to end loading;
 * the current start and end dates are sent as day strings.
 */
package com.lorvario.upgold;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.util.TimeUtil;
import com.velrodor.tradesdk.UPGoldTradeManager;

/**
 * Loads the next page of the fill history for the chosen dates.
 */
class HistoryExchangeLoadMoreTask implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final UPGoldHistoryExchangeActivity activity;

	HistoryExchangeLoadMoreTask(UPGoldHistoryExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		UPGoldTradeManager.getTradeManager(activity).upGoldQueryHisExch(20, activity.pageIndex, TimeUtil.formatDay(activity.startDate),
				TimeUtil.formatDay(activity.endDate), new HistoryExchangeQueryCallback(activity));
	}
}
