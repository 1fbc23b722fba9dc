/*
 * Puts the member list into its refreshing state when run, which starts a reload through its
 * refresh listener.
 */
package com.lorvario.circle;

class JoinPartyMemberReloadRunnable implements Runnable {
	
	final JoinPartyMemberActivity activity;

	JoinPartyMemberReloadRunnable(JoinPartyMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setRefreshing();
	}

}
