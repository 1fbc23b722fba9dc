/*
 * Load-more handler for the current-orders list: it adds one to pageNum and queries again, so the
 * next page is fetched.
 */
package com.lorvario.upgold;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class CurrOrderLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final UPGoldCurrOrderActivity activity;

    CurrOrderLoadMoreListener(UPGoldCurrOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageNum++;
        activity.queryCurrOrder();
    }
}
