/*
 * Shows the refresh spinner on the square fragment and clears firstLoad, the same as the attention
 * list's runnable.
 */
package com.lorvario.square.fragment;

class SquareRefreshRunnable implements Runnable
{
	final SquareFragment f;

	SquareRefreshRunnable(SquareFragment squareFragment)
	{
		f = squareFragment;
	}

	@Override
	public void run()
	{
		f.refreshLayout.setRefreshing(true);
		f.firstLoad = false;
	}

}
