/*
 * Load-more listener: each time the list asks for more, it calls loadPositions on
 * MyHoldStockListActivity; no paging state is kept here.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class MyHoldLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final MyHoldStockListActivity activity;

    MyHoldLoadMoreListener(MyHoldStockListActivity myHoldStockListActivity) {
        activity = myHoldStockListActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPositions();
    }

}
