/*
 * Runnable that starts a fragment's first record load by putting its list into the refreshing
 * state.
 */
package com.lorvario.pay.fragment;

/**
 * Starts the first load by showing the refreshing header.
 */
class DelayedLoadRunnable implements Runnable {

	private final BaseBillRecordFragment fragment;

	DelayedLoadRunnable(BaseBillRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.setRefreshing();
	}
}
