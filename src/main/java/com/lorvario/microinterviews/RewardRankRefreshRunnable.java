package com.lorvario.microinterviews;

/**
 * Posted so the refresh indicator is shown after layout.
 */
final class RewardRankRefreshRunnable implements Runnable {
	final RewardRankActivity activity;

	RewardRankRefreshRunnable(RewardRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullListView.setRefreshing(true);
	}
}
