/*
 * Passes ListView pull-to-refresh events, with the firing PullToRefreshBase, to the host swipe
 * activity's onPullRefresh, mirroring ActionBarRefreshListener for
 * PullToRefreshTjrBaseActionBarSwipeActivity.
 */
package com.lorvario.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SwipeActionBarRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    /** 宿主 */
    final PullToRefreshTjrBaseActionBarSwipeActivity activity;

    SwipeActionBarRefreshListener(PullToRefreshTjrBaseActionBarSwipeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.onPullRefresh(refreshView);
    }
}
