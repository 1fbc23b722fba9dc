/*
 * Puts the activity's pull-to-refresh subscriber list into its refreshing state when run, for
 * instance when posted to a handler.
 */
package com.lorvario.microinterviews;

/**
 * 查找定制者
 *
 */
class FindOtherSubscriptionerRefreshRunnable implements Runnable {

    final FindOtherSubscriptionerActivity activity;
    
    FindOtherSubscriptionerRefreshRunnable(FindOtherSubscriptionerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.refreshListView.setRefreshing(true);
    }
}
