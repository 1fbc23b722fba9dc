/*
 * Runnable that sets the party list's refresh view to its refreshing state.
 */
package com.lorvario.circle;

class StartRefreshRunnable implements Runnable {
	final PartyListActivity activity;

	StartRefreshRunnable(PartyListActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.refreshList.setRefreshing(true);
	}
}
