/*
 * On pull-to-refresh, reloads history trades for the stored start and end dates. It passes an
 * empty position string instead of positionStr, and false as the last flag.
 */
package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 处理查询历史成交下拉刷新
 */
class HistoryBusinessRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final QueryHistoryBusinessActivity activity;

	HistoryBusinessRefreshListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.queryBusiness(activity.startDate, activity.endDate, "", false);
	}
}
