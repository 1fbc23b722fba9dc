/*
 * When the list auto-loads at its end, passes the last loaded timeline entry and "next" to
 * startLoad.
 */
package com.lorvario.stockschedule;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class NextPageLoadListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final MainActivity activity;

	NextPageLoadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.startLoad(activity.getLastTimeline(), "next");
	}
}
