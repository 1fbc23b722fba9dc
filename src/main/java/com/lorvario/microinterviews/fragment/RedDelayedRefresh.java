/*
 * Posted by MvRedStringFrament with a 500 ms delay; starts the list's refresh and clears firstLoad
 * so the fragment does not schedule it again.
 */
package com.lorvario.microinterviews.fragment;

class RedDelayedRefresh implements Runnable {
	final MvRedStringFrament fragment;

	RedDelayedRefresh(MvRedStringFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullListView.setRefreshing(true);
		fragment.firstLoad = false;
	}
}
