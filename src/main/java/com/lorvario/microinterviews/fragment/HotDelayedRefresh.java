/*
 * Delayed first-load task: starts the hot list's refresh animation and clears the fragment's
 * pendingRefresh flag.
 */
package com.lorvario.microinterviews.fragment;

class HotDelayedRefresh implements Runnable {
	final MvHotFrament fragment;

	HotDelayedRefresh(MvHotFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshList.setRefreshing(true);
		fragment.pendingRefresh = false;
	}
}
