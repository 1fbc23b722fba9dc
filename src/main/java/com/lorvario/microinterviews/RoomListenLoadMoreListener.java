/*
 * Handles the listen room's load-more callback. It copies the last loaded row's listenId into
 * lastId and its updateTime into orderType, sets pageNo to "1", then calls loadListenList, which
 * reads these fields.
 */
package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class RoomListenLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final RoomListenActivity activity;

    RoomListenLoadMoreListener(RoomListenActivity activity) {
        this.activity = activity;
    }

    /**
     * Description:上拉加载（加载更早的）
     */
    @Override
    public void onLoadMore() {
        activity.pageNo = "1";
        // This reads the last row at getCount() - 1, so it needs a non-empty adapter.
        activity.lastId = String.valueOf(activity.adapter.getItemAt(activity.adapter
                .getCount() - 1).listenId);
        activity.orderType = String.valueOf(activity.adapter.getItemAt(activity.adapter
                .getCount() - 1).updateTime);
        activity.loadListenList();
    }


}
