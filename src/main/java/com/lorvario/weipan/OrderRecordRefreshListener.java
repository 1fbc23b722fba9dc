/*
 * Pull-to-refresh handler that resets pageIndex to 0 before calling loadRecords. A refresh
 * therefore always fetches the first page, and the load-more listener counts upward from there.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WeipanOrderRecordActivity activity;
    OrderRecordRefreshListener(WeipanOrderRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 0;
        activity.loadRecords(String.valueOf(activity.currentUserId), String.valueOf(activity.userId), activity.getApp().getClientId(), activity.weipanUser.key, activity.weipanUser.secret, activity.pageIndex, activity.pageSize);
    }
}
