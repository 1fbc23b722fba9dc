/*
 * When the history list asks for more rows, this loads the next batch for the current date range
 * by passing the activity's saved pageToken and false.
 */
package com.lorvario.trade;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class HistoryLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

    final BankSecuritiesTransferHistoryActivity activity;

    HistoryLoadMoreListener(BankSecuritiesTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadHistory(activity.startDate, activity.endDate, activity.pageToken, false);
    }
}
