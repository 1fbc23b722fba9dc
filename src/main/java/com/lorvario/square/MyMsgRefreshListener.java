/*
 * On pull-to-refresh, calls loadPage with the createTime of item 0 as the cursor and 0 as the
 * second argument.
 */
package com.lorvario.square;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyMsgRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final MyMsgActivity activity;

	MyMsgRefreshListener(MyMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stays 0 when the adapter is null or empty, so a first refresh sends "0"; e.g. a first
		// item with createTime 1800 sends "1800".
		long firstPageCursor = 0;
        if (activity.adapter != null) {
        	if (activity.adapter.getCount() > 0) {
        		firstPageCursor = activity.adapter.getItemAt(0).createTime;
        	}
        }
        activity.loadPage(String.valueOf(firstPageCursor), 0);
	}

}
