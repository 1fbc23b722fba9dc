package com.lorvario.microinterviews;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * The next page is keyed on the last row's reward id and bean count, with mode "1"; the adapter
 * must not be empty.
 */
final class RewardRankLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	final RewardRankActivity activity;

	RewardRankLoadMoreListener(RewardRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadRank(String.valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1).arewardId), String.valueOf(activity.adapter.getItemAt(activity.adapter.getCount() - 1).tjrBean), "1");
	}
}
