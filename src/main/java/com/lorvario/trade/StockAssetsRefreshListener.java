/*
 * On pull-to-refresh, clears the activity's price state first and then requests the account assets
 * again.
 */
package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 账户资金下拉刷新
 */
class StockAssetsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final StockAssetsActivity activity;

	StockAssetsRefreshListener(StockAssetsActivity stockAssetsActivity) {
		activity = stockAssetsActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.resetPriceState();
		activity.queryAssets();
	}
}
