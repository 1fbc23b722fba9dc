/*
 * Runnable whose only step sets the reference list's pull-to-refresh view refreshing, so it can be
 * posted until the view is ready.
 */
package com.lorvario.upgold;

/**
 * Starts the first refresh of the gold reference list.
 */
class ReferenceListDelayedRefresh implements Runnable {
    final UPGoldReferenceListActivity activity;

    ReferenceListDelayedRefresh(UPGoldReferenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullRefreshList.setRefreshing();
    }
}
