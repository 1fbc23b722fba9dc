/*
 * Passes a pull on the red-string list on to reloadData, which cancels any running load before
 * starting a new RedLoadTask.
 */
package com.lorvario.microinterviews.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MvRedStringFrament fragment;

	RedRefreshListener(MvRedStringFrament fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		fragment.reloadData();
	}
}
