package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class RewardRecordLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.a_2 {
    final WeipanRewardRecordActivity activity;
    RewardRecordLoadMoreListener(WeipanRewardRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        ++activity.offset;
        activity.loadRecords(String.valueOf(activity.getUserId()), activity.dateRange.start, activity.dateRange.end, activity.offset, activity.pageSize);
    }
}
