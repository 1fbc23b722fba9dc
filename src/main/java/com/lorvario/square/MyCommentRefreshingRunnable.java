/*
 * When run, puts the comment activity's refreshList into its refreshing state by calling
 * setRefreshing(true).
 */
package com.lorvario.square;

class MyCommentRefreshingRunnable implements Runnable {
	
	final MyCommentActivity activity;

	MyCommentRefreshingRunnable(MyCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshList.setRefreshing(true);
	}

}
