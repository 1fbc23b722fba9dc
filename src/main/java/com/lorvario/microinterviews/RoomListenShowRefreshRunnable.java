/*
 * When run, this switches the activity's pull-to-refresh list into its refreshing state by passing
 * true to setRefreshing.
 */
package com.lorvario.microinterviews;

class RoomListenShowRefreshRunnable implements Runnable {

    final RoomListenActivity activity;

    RoomListenShowRefreshRunnable(RoomListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullListView.setRefreshing(true);
    }


}
