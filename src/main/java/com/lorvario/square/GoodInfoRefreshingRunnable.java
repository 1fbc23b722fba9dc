/*
 * When run, puts the goods list into its refreshing state by calling setRefreshing(true) on the
 * activity's listView.
 */
package com.lorvario.square;

class GoodInfoRefreshingRunnable implements Runnable {
	
	final GoodInfoActivity activity;

	GoodInfoRefreshingRunnable(GoodInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setRefreshing(true);
	}

}
