/*
 * Passes every pull-down straight to queryCurrExchange on the activity; the refresh view argument
 * is not used.
 */
package com.lorvario.upgold;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down refresh of today's fills, reloading from page 1.
 */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final UPGoldCurrentExchangeActivity activity;

	ListRefreshListener(UPGoldCurrentExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.queryCurrExchange();
	}
}
