/*
 * Only shows the refresh spinner; unlike SquareRefreshRunnable, it leaves firstLoad unchanged.
 */
package com.lorvario.square.fragment;

class SquareStartRefreshRunnable implements Runnable
{
	final SquareFragment f;
	
	SquareStartRefreshRunnable(SquareFragment squareFragment)
	{
		f = squareFragment;
	}
	
	@Override
	public void run()
	{
		f.refreshLayout.setRefreshing(true);
	}
}
