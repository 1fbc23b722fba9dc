/*
 * Links the deal history's pull-to-refresh gesture to loadHistory with the current startDate and
 * endDate. It passes false, where the picker's confirm passes true.
 */
package com.lorvario.virualtrade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull to refresh reloads the deal history for the dates shown. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final QueryHistoryBusinessActivity activity;

	RefreshListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadHistory(activity.startDate, activity.endDate, false);
	}
}
