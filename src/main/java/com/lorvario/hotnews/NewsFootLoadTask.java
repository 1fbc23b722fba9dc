/*
 * Ties the list's auto-load at the foot to the activity's page loader.
 */
package com.lorvario.hotnews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/** Reaching the foot loads the news older than the last row. */
class NewsFootLoadTask implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final HotNewsListActivity activity;

    NewsFootLoadTask(HotNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Mode 1 with the last row's update time asks for the next older page, while a pull from
        // the top uses mode 0.
        activity.loadPage(1, activity.getLastUpdateTime());
    }
}
