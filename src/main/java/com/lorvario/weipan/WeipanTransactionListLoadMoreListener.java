/*
 * Auto-load-more hook for the transaction list: reaching the end calls reloadList and leaves
 * pageNo as it is, unlike the refresh listener, which first resets it to 0.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class WeipanTransactionListLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final WeipanTransactionListActivity activity;

    WeipanTransactionListLoadMoreListener(WeipanTransactionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.reloadList();
    }
}
