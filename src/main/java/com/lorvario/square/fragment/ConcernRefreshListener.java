/*
 * On pull-to-refresh, requests the attention list from the first row's createTime, with 0 as the
 * mode.
 */
package com.lorvario.square.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.square.entity.AttentionListItem;
import com.lorvario.square.util.SquareCacheStore;

class ConcernRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final ConcernFragment f;

	ConcernRefreshListener(ConcernFragment concernFragment)
	{
		f = concernFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// The cache store check below takes the activity, so the refresh is skipped once the
		// activity is gone.
		if (f.getActivity() == null || f.getActivity().isFinishing())
		{
			return;
		}
		String tag = "0";
		// The cursor stays "0" when getHasChangeConcern is nonzero or nothing is loaded.
		if (SquareCacheStore.getHasChangeConcern(f.getActivity()) == 0 && f.adapter != null && f.adapter.getCount() > 0)
		{
			AttentionListItem item = f.adapter
					.getItemAt(0);
			tag = String.valueOf(item.createTime);
		}
		f.requestPage(tag, 0);
	}
}
