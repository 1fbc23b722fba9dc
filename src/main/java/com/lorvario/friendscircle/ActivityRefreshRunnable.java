/*
 * Runnable that, when run, puts the given activity's pull-to-refresh list into its refreshing
 * state.
 */
package com.lorvario.friendscircle;

class ActivityRefreshRunnable
	implements Runnable
{
	final OthersFriendsCircleActivity activity;

	ActivityRefreshRunnable(OthersFriendsCircleActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.pullToRefreshList.setRefreshing();
	}
}
