/*
 * Runnable that, when run, puts the activity's pull-to-refresh view into the refreshing state,
 * which shows its refresh indicator.
 */
package com.lorvario.friend;

class FriendAddNewRefreshRunnable implements Runnable {
    final FriendAddNewActivity activity;

    FriendAddNewRefreshRunnable(FriendAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullToRefresh.setRefreshing(true);
    }
}
