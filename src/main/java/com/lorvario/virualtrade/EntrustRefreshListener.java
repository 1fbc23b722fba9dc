/*
 * Links the order history's pull-to-refresh gesture to requestEntrust with the current startDate
 * and endDate. It passes false, where the date picker's confirm passes true.
 */
package com.lorvario.virualtrade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull to refresh reloads the order history for the dates shown. */
class EntrustRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final QueryHistoryEntrustActivity activity;

	EntrustRefreshListener(QueryHistoryEntrustActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestEntrust(activity.startDate, activity.endDate, false);
	}
}
