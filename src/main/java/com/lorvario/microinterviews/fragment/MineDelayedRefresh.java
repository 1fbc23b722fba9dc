/*
 * Delayed first-load task: starts the mine list's pull-to-refresh from code, then marks the first
 * load as done.
 */
package com.lorvario.microinterviews.fragment;

class MineDelayedRefresh implements Runnable {
	final MvMineFrament fragment;

	MineDelayedRefresh(MvMineFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullListView
				.setRefreshing();
		fragment.firstLoad = false;
	}
}
