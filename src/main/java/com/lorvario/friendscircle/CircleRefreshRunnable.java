/*
 * Puts the activity's pull-to-refresh list into its refreshing state each time this Runnable runs.
 */
package com.lorvario.friendscircle;

class CircleRefreshRunnable implements Runnable {

    final FriendsCircleActivity circleActivity;

    CircleRefreshRunnable(FriendsCircleActivity activity) {
        circleActivity = activity;
    }

    @Override
    public void run() {
        circleActivity.pullToRefreshList.setRefreshing();
    }
}
