/*
 * When run, calls the activity's loadStockData, so a reload can be posted or scheduled.
 */
package com.lorvario.quotation.index;

class IndexDanMuRefreshRunnable implements Runnable {
	final IndexDanMuActivity activity;

	IndexDanMuRefreshRunnable(IndexDanMuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadStockData();
	}
}
