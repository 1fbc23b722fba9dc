/*
 * Puts the info flow list into its refreshing state when run, so the refresh listener reloads the
 * list from the start.
 */
package com.lorvario.circle;

/**
 * 重新加载数据
 *
 */
class InfoFlowListReloadRunnable implements Runnable {
	
	final InfoFlowListActivity activity;

	InfoFlowListReloadRunnable(InfoFlowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshListView.setRefreshing();
	}

}
