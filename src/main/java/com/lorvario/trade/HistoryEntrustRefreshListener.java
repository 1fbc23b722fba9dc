/*
 * On pull-to-refresh, reloads history entrusts for the stored dates. It passes an empty position
 * string instead of positionStr, and false as the last flag.
 */
package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 处理历史委托下拉刷新
 */
class HistoryEntrustRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final QueryHistoryEntrustActivity activity;

	HistoryEntrustRefreshListener(QueryHistoryEntrustActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.queryEntrust(activity.startDate,
				activity.endDate, "", false);
	}
}
