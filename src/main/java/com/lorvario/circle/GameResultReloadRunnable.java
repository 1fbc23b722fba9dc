/*
 * Puts the activity's pull-to-refresh list into its refreshing state when run, so its refresh
 * listener starts a reload.
 */
package com.lorvario.circle;

/**
 * 重新加载数据
 *
 */
class GameResultReloadRunnable implements Runnable {
	
	final GameResultActivity activity;

	GameResultReloadRunnable(GameResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.pullToRefreshListView.setRefreshing();
	}

}
