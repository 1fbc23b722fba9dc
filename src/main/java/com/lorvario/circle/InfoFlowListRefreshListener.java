/*
 * Pull-down refresh reloads the info flow from the start, calling loadInfoFlow in mode 0 with id 0
 * and time "0" in place of a paging cursor.
 */
package com.lorvario.circle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新
 *
 */
class InfoFlowListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final InfoFlowListActivity activity;

	InfoFlowListRefreshListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadInfoFlow(0, 0L, "0");
	}

}
