/*
 * Pull-to-refresh hook for the transaction list: it resets pageNo to 0 before calling reloadList,
 * so a refresh starts from the first page while load-more continues from the current pageNo.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeipanTransactionListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WeipanTransactionListActivity activity;

    WeipanTransactionListRefreshListener(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.pageNo = 0;
        this.activity.reloadList();
    }
}
