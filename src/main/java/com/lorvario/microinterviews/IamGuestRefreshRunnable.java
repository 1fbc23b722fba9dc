/*
 * Puts the guest list into its refreshing state when run, for instance when posted to a handler.
 */
package com.lorvario.microinterviews;

/**
 * 我作为嘉宾的自动刷新
 *
 */
class IamGuestRefreshRunnable implements Runnable {

    final IamGuestActivity activity;
    
    IamGuestRefreshRunnable(IamGuestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.refreshListView.setRefreshing(true);
    }
}
