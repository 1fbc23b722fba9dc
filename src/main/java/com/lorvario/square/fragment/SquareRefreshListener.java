/*
 * On pull-to-refresh, uses the first record as the cursor: updateTime for types 0, 1 and 3,
 * createTime for type 2, or "0" when the list is empty.
 */
package com.lorvario.square.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.square.entity.SquareRecord;

class SquareRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final SquareFragment f;

	SquareRefreshListener(SquareFragment squareFragment)
	{
		f = squareFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		String tag = "0";
		// Types 0 and 3 share refreshByUpdateTime and type 1 has its own method; any other type
		// makes no request.
		switch (f.squareType)
		{
		case 0:
		case 3:
			if (f.adapter.getCount() > 0)
			{
				SquareRecord record = f.adapter.getItemAt(0);
				tag = record.updateTime;
			}
			f.refreshByUpdateTime(tag, true);
			break;
		case 1:
			if (f.adapter.getCount() > 0)
			{
				SquareRecord record = f.adapter.getItemAt(0);
				tag = record.updateTime;
			}
			f.refreshByUpdateTimeAlt(tag, true);
			break;
		case 2:
			if (f.adapter.getCount() > 0)
			{
				SquareRecord record = f.adapter.getItemAt(0);
				tag = record.createTime;
			}
			f.refreshByCreateTime(tag, true);
			break;
		}
	}
}
