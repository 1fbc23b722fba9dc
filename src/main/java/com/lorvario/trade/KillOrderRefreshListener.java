/*
 * Pull-to-refresh listener for a ListView in KillAnOrderActivity: each pull calls loadData(false)
 * on the activity and ignores the refresh view argument.
 */
package com.lorvario.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class KillOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final KillAnOrderActivity activity;

    KillOrderRefreshListener(KillAnOrderActivity killAnOrderActivity) {
        activity = killAnOrderActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(false);
    }

}
