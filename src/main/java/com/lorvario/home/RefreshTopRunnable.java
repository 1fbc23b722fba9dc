/*
 * Calls showCachedMessages on the refresh listener's activity. It is posted 50 ms after a pull,
 * ahead of the sync runnable.
 */
package com.lorvario.home;

class RefreshTopRunnable implements Runnable {
    final MyMsgRefreshListener listener;

    RefreshTopRunnable(MyMsgRefreshListener listener) {
        this.listener = listener;
    }

	@Override
	public void run() {
        listener.activity.showCachedMessages();
	}

}
