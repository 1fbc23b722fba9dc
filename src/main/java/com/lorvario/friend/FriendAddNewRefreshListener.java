/*
 * Passes the pull-down refresh gesture on the new-friend ListView to the activity's refresh
 * method, which does the reload; the listener keeps no state besides the activity.
 */
package com.lorvario.friend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 新好友列表刷新监听器
 */
class FriendAddNewRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FriendAddNewActivity activity;

    FriendAddNewRefreshListener(FriendAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }
}
