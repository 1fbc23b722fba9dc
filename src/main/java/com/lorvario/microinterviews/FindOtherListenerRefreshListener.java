/*
 * Pull-to-refresh sets lastId, sortType and startId all to "0", the values load-more replaces with
 * a cursor from the last item, and then calls loadListeners.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 查找听众下拉监听
 *
 */
class FindOtherListenerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FindOtherListenerActivity activity;
    
    FindOtherListenerRefreshListener(FindOtherListenerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.lastId = "0";
        activity.sortType = "0";
        activity.startId = "0";
        activity.loadListeners();
    }
}
