/*
 * Requests the next page of square records after the last loaded one, picking the loader and
 * cursor field by squareType. Nothing happens when the list is empty or the type is outside 0 to
 * 3.
 */
package com.lorvario.square.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.lorvario.square.entity.SquareRecord;

class SquareLoadMoreListener implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener
{
	final SquareFragment f;

	SquareLoadMoreListener(SquareFragment squareFragment)
	{
		f = squareFragment;
	}

	@Override
	public void onLoadMore()
	{
		SquareRecord record = null;
		// Types 0 and 3 share loadMoreByUpdateTime, type 1 uses loadMoreByUpdateTimeAlt with the
		// same cursor, and type 2 pages by createTime.
		switch (f.squareType)
		{
		case 0:
		case 3:
			if (f.adapter.getCount() > 0)
			{
				record = f.adapter.getItemAt(f.adapter.getCount() - 1);
				f.loadMoreByUpdateTime(record.updateTime, false);
			}
			break;
		case 1:
			if (f.adapter.getCount() > 0)
			{
				record = f.adapter.getItemAt(f.adapter.getCount() - 1);
				f.loadMoreByUpdateTimeAlt(record.updateTime, false);
			}
			break;
		case 2:
			if (f.adapter.getCount() > 0)
			{
				record = f.adapter.getItemAt(f.adapter.getCount() - 1);
				f.loadMoreByCreateTime(record.createTime, false);
			}
			break;
		}
	}
}
