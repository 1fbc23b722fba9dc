/*
 * The auto-load-more list with a plain ListView inside; the layout attributes given to this view
 * also go to the list.
 */
package com.handmark.pulltorefresh.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

public class PullToRefreshListViewAutoLoadMore extends PullToRefreshListViewAutoLoadMoreBase<ListView> {

	public PullToRefreshListViewAutoLoadMore(Context context) {
		super(context);
	}

	public PullToRefreshListViewAutoLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// A fixed id for the inner list, the same in every instance.
		listView.setId(android.R.id.list);
		return listView;
	}
}
