/*
 * Requests the next page of the attention list, using the last row's createTime as the cursor, or
 * "0" when nothing is loaded.
 */
package com.lorvario.square.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.square.entity.AttentionListItem;

class ConcernLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener
{
	final ConcernFragment f;

	ConcernLoadMoreListener(ConcernFragment concernFragment)
	{
		f = concernFragment;
	}

	@Override
	public void onLoadMore()
	{
		String tag = "0";
		if (f.adapter != null && f.adapter.getCount() > 0)
		{
			AttentionListItem item = f.adapter
					.getItemAt(f.adapter.getCount() - 1);
			tag = String.valueOf(item.createTime);
		}
		// A second argument of 1 marks load-more; the refresh listener passes 0.
		f.requestPage(tag, 1);
	}
}
