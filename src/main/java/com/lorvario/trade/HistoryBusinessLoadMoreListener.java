package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 处理查询历史成交下拉加载更多
 */
class HistoryBusinessLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {

	final QueryHistoryBusinessActivity activity;

	HistoryBusinessLoadMoreListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the same date range and continues from positionStr, so the pages stay inside one
	 * query.
	 */
	@Override
	public void a() {
		activity.queryBusiness(activity.startDate, activity.endDate, activity.positionStr, false);
	}
}
