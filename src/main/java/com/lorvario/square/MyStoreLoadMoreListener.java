/*
 * Loads the next page by passing the results of getLastFavorTime() and getLastFavorId() to
 * loadPage as its two arguments.
 */
package com.lorvario.square;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class MyStoreLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final MyStoreActivity activity;

	MyStoreLoadMoreListener(MyStoreActivity activity) {	
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadPage(activity.getLastFavorTime(), activity.getLastFavorId());
	}

}
