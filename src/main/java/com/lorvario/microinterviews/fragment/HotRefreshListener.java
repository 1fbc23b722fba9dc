/*
 * Passes a pull-to-refresh on the hot fragment's list on to the fragment's loadFromNetwork method,
 * which does the reload.
 */
package com.lorvario.microinterviews.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HotRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MvHotFrament fragment;

	HotRefreshListener(MvHotFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFromNetwork();
	}
}
