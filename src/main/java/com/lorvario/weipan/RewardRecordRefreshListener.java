/*
 * Pull-to-refresh handler that resets offset to 0 and reloads. The first batch is fetched again,
 * and later load-more calls count upward from 0.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RewardRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WeipanRewardRecordActivity activity;
    RewardRecordRefreshListener(WeipanRewardRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.offset = 0;
        activity.loadRecords(String.valueOf(activity.getCurrentUserId()), activity.weipanUser.key, activity.weipanUser.secret, activity.offset, activity.pageSize);
    }
}
