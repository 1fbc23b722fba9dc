/*
 * Loads the next batch of reward records. It increments offset on the activity before calling
 * loadRecords with the user id, the weipanUser key and secret, offset and pageSize.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class RewardRecordLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final WeipanRewardRecordActivity activity;
    RewardRecordLoadMoreListener(WeipanRewardRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ++activity.offset;
        activity.loadRecords(String.valueOf(activity.getCurrentUserId()), activity.weipanUser.key, activity.weipanUser.secret, activity.offset, activity.pageSize);
    }
}
