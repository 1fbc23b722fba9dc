/*
 * Puts the info flow list into its refreshing state when run, which starts a reload through its
 * refresh listener.
 */
package com.lorvario.circle;

class InfoFlowListDelayedReloadRunnable implements Runnable {
	
	final InfoFlowListActivity activity;

	InfoFlowListDelayedReloadRunnable(InfoFlowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshListView.setRefreshing();
	}

}
