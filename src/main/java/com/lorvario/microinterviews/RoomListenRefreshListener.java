/*
 * Handles the listen room's pull-to-refresh by resetting pageNo, lastId and orderType to "0"
 * before reloading. The load-more listener does the opposite and fills these fields from the last
 * row.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RoomListenRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final RoomListenActivity activity;

    RoomListenRefreshListener(RoomListenActivity activity) {
        this.activity = activity;
    }

    /**
     * Description:下拉刷新（刷新最新数据）
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo = "0";
        activity.lastId = "0";
        activity.orderType = "0";
        activity.loadListenList();
    }


}
