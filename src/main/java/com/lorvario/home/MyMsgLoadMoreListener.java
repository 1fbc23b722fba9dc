package com.lorvario.home;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * Auto-load-more callback that pages the message list.
 */
class MyMsgLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
	final HomeSubMyMsgActivity activity;

	MyMsgLoadMoreListener(HomeSubMyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadMore();
	}

}
