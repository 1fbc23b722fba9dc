/*
 * Requests the next page of members in mode 1. The last loaded member's start time and circle id
 * serve as the cursor.
 */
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
		activity.loadMembers(1L, activity.memberAdapter.getItemAt(activity.memberAdapter.getCount() - 1).startTime,
				activity.memberAdapter.getItemAt(activity.memberAdapter.getCount() - 1).circleId);
	}

}
