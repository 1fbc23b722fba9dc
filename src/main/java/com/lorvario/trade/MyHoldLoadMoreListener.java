package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * Reaching the list end triggers loading the next page of positions.
 */
class MyHoldLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {

    final MyHoldStockListActivity activity;

    MyHoldLoadMoreListener(MyHoldStockListActivity myHoldStockListActivity) {
        activity = myHoldStockListActivity;
    }

    @Override
    public void a() {
        activity.loadPositions();
    }

}
