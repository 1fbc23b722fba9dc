/*
 * The auto-load-more list built on a PinnedSectionListView, so section headers stay at the top
 * while pages load.
 */
package com.handmark.pulltorefresh.library.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

public class PullToRefreshPinnedSectionListViewAutoLoadMore extends
		PullToRefreshListViewAutoLoadMoreBase<PinnedSectionListView> {

	public PullToRefreshPinnedSectionListViewAutoLoadMore(Context context) {
		super(context);
	}

	public PullToRefreshPinnedSectionListViewAutoLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
		// PinnedSectionListView looks inside the HeaderViewListAdapter that the list uses for the
		// base's header and footer rows, so the adapter's pinned types still work.
		PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}
}
