/*
 * Passes a pull-to-refresh on the mine fragment's list on to loadFromNetwork, always with false,
 * so every pull takes the same branch.
 */
package com.lorvario.microinterviews.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MineRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MvMineFrament fragment;

	MineRefreshListener(MvMineFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFromNetwork(false);
	}

}
