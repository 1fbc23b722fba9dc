/*
 * Runnable whose only step sets the activity's pull-to-refresh list refreshing, so it can be
 * posted to run once the view is ready.
 */
package com.lorvario.upgold;

/**
 * Starts the first refresh of the gold recommendation list.
 */
class RecommendListDelayedRefresh implements Runnable {
    final UPGoldRecommendListActivity activity;

    RecommendListDelayedRefresh(UPGoldRecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullRefreshList.setRefreshing();
    }
}
