/*
 * When run, puts the concern activity's pullRefreshList into its refreshing state by calling
 * setRefreshing(true).
 */
package com.lorvario.square;

class UserConcernRefreshingRunnable implements Runnable {
	
	final UserConcernInfoActivity activity;

	UserConcernRefreshingRunnable(UserConcernInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.pullRefreshList.setRefreshing(true);
	}

}
