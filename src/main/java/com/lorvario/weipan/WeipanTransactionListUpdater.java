/*
 * Runnable that puts the transaction list's pull-to-refresh view into its refreshing state, so the
 * call can be posted and run later.
 */
package com.lorvario.weipan;

class WeipanTransactionListUpdater implements Runnable {
    final WeipanTransactionListActivity activity;

    WeipanTransactionListUpdater(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pullRefreshList.setRefreshing();
    }
}
