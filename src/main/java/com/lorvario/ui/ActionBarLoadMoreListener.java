/*
 * Relays each load-more callback from the pull-to-refresh list to the host activity's loadData, so
 * all loading logic stays in the activity.
 */
package com.lorvario.ui;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class ActionBarLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    /** 宿主 */
    final PullToRefreshTjrBaseActionBarActivity activity;

    ActionBarLoadMoreListener(PullToRefreshTjrBaseActionBarActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadData();
    }
}
