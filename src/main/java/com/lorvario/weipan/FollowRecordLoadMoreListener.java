/*
 * Loads the next page of follow records when the list asks for more. It advances the activity's
 * shared pageStart, then requests records with the current user's id, key, secret and page size.
 */
package com.lorvario.weipan;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class FollowRecordLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener {

	final WeipanFollowRecordActivity activity;
	
	FollowRecordLoadMoreListener(WeipanFollowRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		// The bump comes before the request, so the first load-more after a refresh asks for page
		// 1.
		activity.pageStart ++ ;
		activity.loadRecords(String.valueOf(activity.getCurrentUserId()), activity.weipanUser.key, activity.weipanUser.secret, activity.pageStart, activity.pageSize);
	}

}
