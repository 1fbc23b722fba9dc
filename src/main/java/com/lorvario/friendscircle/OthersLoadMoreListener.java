/*
 * Footer load-more handler for the other-user list. In single-message mode it only resets the
 * footer; otherwise it asks the loader for older entries and reports through LoadMoreCallback.
 */
package com.lorvario.friendscircle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class OthersLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final OthersFriendsCircleActivity activity;

	OthersLoadMoreListener(OthersFriendsCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (activity.fromMessage) {
			activity.pullToRefreshList.resetLoadMore();
		} else {
			activity.circleLoader.loadOlder(activity.myUserId,
					activity.targetUserId, activity.reqCode,
					new LoadMoreCallback(this));
		}
	}
}
