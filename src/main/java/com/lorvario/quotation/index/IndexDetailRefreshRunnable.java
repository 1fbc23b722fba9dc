/*
 * When run, calls the activity's updateViews, so view refreshes can be posted to a handler.
 */
package com.lorvario.quotation.index;

class IndexDetailRefreshRunnable implements Runnable {
	final IndexDetailActivity activity;

	IndexDetailRefreshRunnable(IndexDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.updateViews();
	}
}
