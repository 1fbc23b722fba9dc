package com.lorvario.circle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

/**
 * 加载更多
 *
 */
class JoinPartyMemberLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final JoinPartyMemberActivity activity;

	JoinPartyMemberLoadMoreListener(JoinPartyMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Pages from the last row's start time and circle id; assumes at least one row.
		activity.loadData(1L, activity.adapter.getItemAt(activity.adapter.getCount() - 1).startTime,
				activity.adapter.getItemAt(activity.adapter.getCount() - 1).circleId);
	}

}
