/*
 * Pull-to-refresh handler for the home scroll view. Each pull reloads the home index data by
 * calling startWeipanHomeIndexTask with false.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.CustomScrollView;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<CustomScrollView> {
    final WeipanHomeActivity activity;
    HomeRefreshListener(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
        activity.startWeipanHomeIndexTask(false);
    }
}
