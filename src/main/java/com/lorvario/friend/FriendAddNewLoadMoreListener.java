/*
 * Connects the pull-to-refresh list's automatic load-more event to the activity, so reaching the
 * end of the list asks the activity to load more items.
 */
package com.lorvario.friend;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 上拉加载
 */
class FriendAddNewLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final FriendAddNewActivity activity;

    FriendAddNewLoadMoreListener(FriendAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
