/*
 * Pull-to-refresh handler for the current-orders list: it resets pageNum to 1 before querying, so
 * a refresh restarts from the first page however far load-more went.
 */
package com.lorvario.upgold;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CurrOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final UPGoldCurrOrderActivity activity;

    CurrOrderRefreshListener(UPGoldCurrOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNum = 1;
        activity.queryCurrOrder();
    }
}
