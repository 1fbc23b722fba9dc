package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class RewardRecordLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
    final WeipanRewardRecordActivity activity;
    RewardRecordLoadMoreListener(WeipanRewardRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The list asks for more on its first layout, while the first page is still loading.
        if (activity.rewardAdapter.getCount() == 0)
        	return;
        ++activity.offset;
        activity.loadRecords(String.valueOf(activity.getCurrentUserId()), activity.weipanUser.key, activity.weipanUser.secret, activity.offset, activity.pageSize);
    }
}
