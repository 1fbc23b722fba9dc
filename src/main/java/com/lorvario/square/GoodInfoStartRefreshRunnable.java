/*
 * When run, calls setRefreshing(true) on the goods activity's listView, the same call the
 * refreshing runnable makes.
 */
package com.lorvario.square;

class GoodInfoStartRefreshRunnable implements Runnable {
	
	final GoodInfoActivity activity;

	GoodInfoStartRefreshRunnable(GoodInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setRefreshing(true);
	}

}
