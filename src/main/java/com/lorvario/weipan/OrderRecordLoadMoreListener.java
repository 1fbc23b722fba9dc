/*
 * Loads the next page of order records. It increments pageIndex on the activity first, then passes
 * it to loadRecords together with pageSize, both user ids, the client id and the weipanUser key
 * and secret.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class OrderRecordLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final WeipanOrderRecordActivity activity;
    OrderRecordLoadMoreListener(WeipanOrderRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ++activity.pageIndex;
        activity.loadRecords(String.valueOf(activity.currentUserId), String.valueOf(activity.userId), activity.getApp().getClientId(), activity.weipanUser.key, activity.weipanUser.secret, activity.pageIndex, activity.pageSize);
    }
}
