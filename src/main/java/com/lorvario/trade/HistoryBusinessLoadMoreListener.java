/*
 * Loads the next page of history trades for the current start and end dates. It passes the
 * activity's stored positionStr as the position argument and false as the last flag.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 处理查询历史成交下拉加载更多
 */
class HistoryBusinessLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final QueryHistoryBusinessActivity activity;

	HistoryBusinessLoadMoreListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.queryBusiness(activity.startDate, activity.endDate, activity.positionStr, false);
	}
}
