/*
 * Reloads follow records from the beginning on pull-to-refresh: pageStart is reset to 0 and the
 * first page is requested with the user's id, key, secret and page size.
 */
package com.lorvario.weipan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FollowRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final WeipanFollowRecordActivity activity;
	
	FollowRecordRefreshListener(WeipanFollowRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The load-more listener shares this counter and increments it from here.
		activity.pageStart = 0 ;
		activity.loadRecords(String.valueOf(activity.getCurrentUserId()), activity.weipanUser.key, activity.weipanUser.secret, activity.pageStart, activity.pageSize);
	}
}
