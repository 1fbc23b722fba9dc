/*
 * Puts the search list into its refreshing state from code, as a runnable that can be posted.
 */
package com.lorvario.square.fragment;

class SearchTopicReloadRunnable implements Runnable
{
	final SearchTopicFragment f;
	
	SearchTopicReloadRunnable(SearchTopicFragment searchTopicFragment)
	{
		this.f = searchTopicFragment;
	}
	
	@Override
	public void run()
	{
		f.listView.setRefreshing();
	}
}
