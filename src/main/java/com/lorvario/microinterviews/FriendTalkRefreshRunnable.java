/*
 * Puts the friend's talk list into its refreshing state when run, for instance when posted to a
 * handler.
 */
package com.lorvario.microinterviews;

/**
 * 好友home 访谈列表
 *
 */
class FriendTalkRefreshRunnable implements Runnable {

    final FriendTalkActivity activity;
    
    FriendTalkRefreshRunnable(FriendTalkActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.refreshListView.setRefreshing(true);
    }
}
