/*
 * Pull-to-refresh resets the guest paging cursor to lastId "0", startId 0 and pageIndex 0 before
 * reloading, where load-more instead takes the cursor from the last item with pageIndex 1.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 我作为嘉宾的下拉刷新
 *
 */
class IamGuestRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final IamGuestActivity activity;
    
    IamGuestRefreshListener(IamGuestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.lastId = "0";
        activity.startId = 0L;
        activity.pageIndex = 0;
        activity.reloadGuests();
    }
}
