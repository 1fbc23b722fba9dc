/*
 * A posted job for the home screen's first refresh: it clears firstLoad on the activity, then puts
 * refreshScroll into its refreshing state.
 */
package com.lorvario.upgold;

class FirstRefreshRunnable implements Runnable {
    final UPGoldHomeActivity activity;

    FirstRefreshRunnable(UPGoldHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared as the first refresh starts, so the first-load state ends once the refresh view
        // is told to refresh.
        this.activity.firstLoad = false;
        this.activity.refreshScroll.setRefreshing();
    }
}
