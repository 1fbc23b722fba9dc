/*
 * Loads the next page of today's trades by calling queryBusiness with false and the activity's
 * stored positionStr.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 处理查询成交下拉加载更多
 */
class QueryBusinessLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final QueryBusinessActivity activity;

	QueryBusinessLoadMoreListener(QueryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.queryBusiness(false, activity.positionStr);
	}
}
