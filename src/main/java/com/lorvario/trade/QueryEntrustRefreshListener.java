/*
 * On pull-to-refresh, reloads entrusts with the same false flag as load-more, but with an empty
 * position string instead of positionStr.
 */
package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 处理查询委托下拉刷新
 */
class QueryEntrustRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final QueryEntrustActivity activity;

	QueryEntrustRefreshListener(QueryEntrustActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.queryEntrust(false, "");
	}
}
