package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class WeipanTransactionListLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
    final WeipanTransactionListActivity activity;

    WeipanTransactionListLoadMoreListener(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.reloadList();
    }
}
