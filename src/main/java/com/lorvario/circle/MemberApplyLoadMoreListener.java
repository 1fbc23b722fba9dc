/*
 * Requests the next page of membership applications in mode 1, using the activity's last member id
 * and tag as the cursor. The response string is handed to pushHelper.subscribe.
 */
package com.lorvario.circle;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.http.tjrcpt.TjrCircleApi;

/**
 * 加载更多
 *
 */
class MemberApplyLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {
	
	final MemberApplyActivity activity;

	MemberApplyLoadMoreListener(MemberApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Any exception from the request or the subscribe call is swallowed, so a failed load-more
		// adds nothing to the list.
		try {
			String apply = TjrCircleApi.getInstance().findMemberApplyList(activity.currentUser.getUserId(), activity.circleNum,
					activity.getLastMemberId(), activity.getLastMemberTag(), 1);
			activity.pushHelper.subscribe(apply);
		} catch (Exception e) {
			
		}
	}

}
