/*
 * Loads the next page of listeners by copying a cursor from the adapter's last item into the
 * activity's paging fields and then calling loadListeners.
 */
package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 查找听众加载更多监听
 *
 */
class FindOtherListenerLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final FindOtherListenerActivity activity;
    
    FindOtherListenerLoadMoreListener(FindOtherListenerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        // lastId "1" marks a follow-on page, against "0" on refresh; sortType takes the last
        // item's listenId and startId its updateTime.
        activity.lastId = "1";
        activity.sortType = String.valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1)
                .listenId);
        activity.startId = String.valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1)
                .updateTime);
        activity.loadListeners();
    }
}
