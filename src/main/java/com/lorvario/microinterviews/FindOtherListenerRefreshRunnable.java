/*
 * Puts the activity's pull-to-refresh list into its refreshing state when run, for instance when
 * posted to a handler.
 */
package com.lorvario.microinterviews;

/**
 * 查找听众
 *
 */
class FindOtherListenerRefreshRunnable implements Runnable {

    final FindOtherListenerActivity activity;
    
    FindOtherListenerRefreshRunnable(FindOtherListenerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.refreshListView.setRefreshing(true);
    }
}
