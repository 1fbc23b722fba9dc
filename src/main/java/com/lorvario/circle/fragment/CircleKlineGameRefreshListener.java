/*
 * Pull-to-refresh reloads the first game page with flag 0, id 0 and time "0", the same zero values
 * the comment and message lists use for their first pages.
 */
package com.lorvario.circle.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CircleKlineGameRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final CircleKlineGameFragment fragment;
	
	CircleKlineGameRefreshListener(CircleKlineGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadPage(0L, 0L, "0");
		
	}
	
}
