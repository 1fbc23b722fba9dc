/*
 * On a pull-to-refresh it posts two runnables to the activity's static handler, so the work runs
 * later on that handler's thread.
 */
package com.lorvario.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyMsgRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final HomeSubMyMsgActivity activity;

	MyMsgRefreshListener(HomeSubMyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The 50 ms and 200 ms delays make showCachedMessages run before startSync.
		HomeSubMyMsgActivity.handler.postDelayed(new RefreshTopRunnable(this), 50);
		HomeSubMyMsgActivity.handler.postDelayed(new RefreshLoadRunnable(this), 200);
	}
}
