/*
 * Fetches the next page of history entrusts for the current date range. It uses the activity's
 * positionStr as the position argument and false as the last flag.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 处理历史委托下拉加载更多
 */
class HistoryEntrustLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final QueryHistoryEntrustActivity activity;

	HistoryEntrustLoadMoreListener(QueryHistoryEntrustActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadMore() {
		activity.queryEntrust(activity.startDate, activity.endDate, activity.positionStr, false);
	}
}
