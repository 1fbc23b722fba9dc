/*
 * Pull listener for the friend home scroll view; its refresh callback is empty, so pulling the
 * page starts no reload.
 */
package com.lorvario.friend;

import com.lorvario.circle.util.ui.PullScrollView;

class FriendHomePullListener implements PullScrollView.PullScrollListener {
    final FriendHomeActivity activity;

    FriendHomePullListener(FriendHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullRefresh() {

    }
}
