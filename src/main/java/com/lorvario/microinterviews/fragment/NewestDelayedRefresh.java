/*
 * Delayed first-load task: starts the newest grid's refresh from code and marks the fragment's
 * first load as done.
 */
package com.lorvario.microinterviews.fragment;

class NewestDelayedRefresh implements Runnable {
	final MvNewestFrament fragment;

	NewestDelayedRefresh(MvNewestFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullGridView.setRefreshing();
		fragment.firstLoad = false;
	}
}
