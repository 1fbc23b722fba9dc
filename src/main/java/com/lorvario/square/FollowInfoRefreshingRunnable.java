/*
 * When run, switches the activity's list view into its refreshing state by calling
 * setRefreshing(true).
 */
package com.lorvario.square;

class FollowInfoRefreshingRunnable implements Runnable  {
	final FollowInfoActivity activity;

	FollowInfoRefreshingRunnable(FollowInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setRefreshing(true);
	}

}
