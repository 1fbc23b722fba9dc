/*
 * When run, puts HomeSubMyMsgActivity's listView into its refreshing state, for use when this
 * runnable is posted to a handler.
 */
package com.lorvario.home;

class SetRefreshingRunnable implements Runnable {
	final HomeSubMyMsgActivity activity;

	SetRefreshingRunnable(HomeSubMyMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setRefreshing(true);
	}

}
