/*
 * Forwards the list's auto-load-more callback directly to HomeSubMyMsgActivity.loadMore on the
 * activity it was built with.
 */
package com.lorvario.home;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class MyMsgLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final HomeSubMyMsgActivity activity;

	MyMsgLoadMoreListener(HomeSubMyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadMore();
	}

}
