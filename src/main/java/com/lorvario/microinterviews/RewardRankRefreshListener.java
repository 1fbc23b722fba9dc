package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RewardRankRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final RewardRankActivity activity;

	RewardRankRefreshListener(RewardRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh loads from the top, with zero cursors and mode "0".
		activity.loadRank("0", "0", "0");
	}
}
