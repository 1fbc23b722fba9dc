/*
 * When today's transfer list asks for more rows, this calls the activity's static loadData with
 * the saved pageToken to fetch the next batch.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class TodayLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final BankSecuritiesTransferTodayActivity activity;

    TodayLoadMoreListener(BankSecuritiesTransferTodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        BankSecuritiesTransferTodayActivity.loadData(activity, activity.pageToken);
    }
}
