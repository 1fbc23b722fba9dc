/*
 * On pull-to-refresh of today's transfer list, this calls the activity's static loadData with an
 * empty page token instead of the saved one that load-more uses.
 */
package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TodayRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final BankSecuritiesTransferTodayActivity activity;

    TodayRefreshListener(BankSecuritiesTransferTodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        BankSecuritiesTransferTodayActivity.loadData(activity, "");
    }
}
