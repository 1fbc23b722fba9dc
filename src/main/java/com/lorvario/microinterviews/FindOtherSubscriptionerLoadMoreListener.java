/*
 * Loads the next page of subscribers by copying a cursor from the adapter's last item into the
 * activity's paging fields and then calling loadSubscriptioners.
 */
package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 查找定制者加载更多
 *
 */
class FindOtherSubscriptionerLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final FindOtherSubscriptionerActivity activity;
    
    FindOtherSubscriptionerLoadMoreListener(FindOtherSubscriptionerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        // lastId "1" marks a follow-on page, against "0" on refresh; sortType takes the last
        // item's orderId and startId its updateTime.
        activity.lastId = "1";
        activity.sortType = String.valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1)
                .orderId);
        activity.startId = String.valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1)
                .updateTime);
        activity.loadSubscriptioners();
    }
}
