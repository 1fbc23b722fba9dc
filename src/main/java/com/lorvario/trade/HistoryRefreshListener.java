package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh reloads the first page of history for the current date range.
 */
class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final BankSecuritiesTransferHistoryActivity activity;

    HistoryRefreshListener(BankSecuritiesTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // An empty page token restarts from the first page.
        activity.loadHistory(activity.startDate, activity.endDate, "", false);
    }
}
