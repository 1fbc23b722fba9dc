/*
 * Relays each load-more callback from the auto-load list to the host swipe activity's loadData,
 * mirroring ActionBarLoadMoreListener for PullToRefreshTjrBaseActionBarSwipeActivity.
 */
package com.lorvario.ui;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class SwipeActionBarLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    /** 宿主 */
    final PullToRefreshTjrBaseActionBarSwipeActivity activity;

    SwipeActionBarLoadMoreListener(PullToRefreshTjrBaseActionBarSwipeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadData();
    }
}
