package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * Reaching the list end loads the next page of entrusts that can be withdrawn.
 */
class KillOrderLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final KillAnOrderActivity activity;

    KillOrderLoadMoreListener(KillAnOrderActivity killAnOrderActivity) {
        activity = killAnOrderActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
