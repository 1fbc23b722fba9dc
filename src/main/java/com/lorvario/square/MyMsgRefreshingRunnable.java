/*
 * When run, puts the message activity's refreshList into its refreshing state by calling
 * setRefreshing(true).
 */
package com.lorvario.square;

class MyMsgRefreshingRunnable implements Runnable {
	
	final MyMsgActivity activity;

	MyMsgRefreshingRunnable(MyMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshList.setRefreshing(true);
	}

}
