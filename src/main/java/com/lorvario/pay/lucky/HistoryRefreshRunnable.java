/*
 * Puts the list into its refreshing state; the activity posts this 500 ms after setup.
 */
package com.lorvario.pay.lucky;

class HistoryRefreshRunnable implements Runnable {
	
	private final LuckyHistoryListActivity activity;

	HistoryRefreshRunnable(LuckyHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.setRefreshing( true );
	}
}
