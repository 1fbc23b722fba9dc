/*
 * Keeps the activity only to reach its pull-to-refresh view; run sets the refreshing state, and
 * the registered refresh listener then does the load.
 */
package com.lorvario.goldexperience;

/**
 * Starts the first load once the list is on screen, through the pull-down refresh.
 */
class IncomeDelayedLoader implements Runnable {
	private final GoldExperienceIncomeRecordActivity activity;

	IncomeDelayedLoader(GoldExperienceIncomeRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullToRefreshView.setRefreshing();
	}
}
