/*
 * Loads the next page of entrusts by calling queryEntrust with false and the stored positionStr.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 处理查询委托下拉加载更多
 */
class QueryEntrustLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final QueryEntrustActivity activity;

	QueryEntrustLoadMoreListener(QueryEntrustActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.queryEntrust(false, activity.positionStr);
	}
}
