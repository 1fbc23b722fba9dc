/*
 * Handles a tap on a broadcast news row. It stores the tapped item on the fragment, collects every
 * adapter item's news id, and opens IndexSharesDetailsActivity with those ids, the jump list, the
 * position and the current page.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.stock.f10.company.NewsItem;
import com.lorvario.util.IntentUtil;

class IndexBroadcastItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	final IndexBroadcastFragment fragment;
	IndexBroadcastItemClickListener(IndexBroadcastFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.pageInfo = (NewsItem) parent.getItemAtPosition(position);
		// The ids keep adapter order, so urls[k] belongs to the k-th item.
		long[] urls = new long[fragment.adapter.getCount()];
		int i = 0;
		for (NewsItem item : fragment.adapter.getItems()) {
			urls[i++] = item.getNewsId();
		}
		// A position whose item is null opens nothing, though pageInfo is still overwritten.
		if (fragment.pageInfo != null) {// 去详情页
			Bundle bundle = new Bundle();
			bundle.putLongArray("urls", urls);
			bundle.putParcelableArrayList("newslist",
					fragment.adapter.getJumpList());
			// Sends one less than the list position, so a tap at position 3 is sent as 2.
			bundle.putInt("position", position - 1);
			bundle.putInt("page", fragment.pageIndex);
			bundle.putLong("paperId", 206);
			IntentUtil.startActivity(fragment.getActivity(),
					IndexSharesDetailsActivity.class, bundle);
		}
	}
	

}
