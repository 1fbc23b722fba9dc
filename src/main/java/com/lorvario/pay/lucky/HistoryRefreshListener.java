/*
 * Connects the list's pull gesture to loadHistory, which cancels any load still in progress before
 * starting this one.
 */
package com.lorvario.pay.lucky;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh reloads from the start: id 0, time "0", loadType 0.
 */
class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	private final LuckyHistoryListActivity activity;

	HistoryRefreshListener(LuckyHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// loadType 0 makes showRecords replace the adapter's items instead of appending.
		activity.loadHistory( 0, "0", 0 );
	}
}
