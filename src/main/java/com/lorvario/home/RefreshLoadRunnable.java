/*
 * Calls startSync on the refresh listener's activity. MyMsgRefreshListener posts it 200 ms after a
 * pull.
 */
package com.lorvario.home;

class RefreshLoadRunnable implements Runnable {
    final MyMsgRefreshListener listener;

    RefreshLoadRunnable(MyMsgRefreshListener listener) {
        this.listener = listener;
    }

	@Override
	public void run() {
        listener.activity.startSync();
	}

}
