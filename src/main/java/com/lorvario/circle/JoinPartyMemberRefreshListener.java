/*
 * Pull-down refresh reloads the member list from the beginning, calling loadMembers in mode 0 with
 * a zero start time and circle id in place of a cursor.
 */
package com.lorvario.circle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class JoinPartyMemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final JoinPartyMemberActivity activity;

	JoinPartyMemberRefreshListener(JoinPartyMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMembers(0L, 0L, 0L);
	}

}
