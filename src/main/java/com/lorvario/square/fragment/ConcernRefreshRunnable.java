/*
 * Shows the refresh spinner and clears firstLoad to mark the first load as started.
 */
package com.lorvario.square.fragment;

class ConcernRefreshRunnable implements Runnable
{
	final ConcernFragment f;

	ConcernRefreshRunnable(ConcernFragment concernFragment)
	{
		f = concernFragment;
	}

	@Override
	public void run()
	{
		f.refreshLayout.setRefreshing(true);
		f.firstLoad = false;
	}
}
