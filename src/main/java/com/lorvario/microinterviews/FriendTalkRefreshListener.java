/*
 * Pull-to-refresh on the friend's talk list passes no paging state of its own and leaves the whole
 * reload to the activity's reloadTalks.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 好友home  访谈列表
 *
 */
class FriendTalkRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendTalkActivity activity;
    
    FriendTalkRefreshListener(FriendTalkActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.reloadTalks();
    }
}
