/*
 * Pull-to-refresh around a GridViewWithHeaderAndFooter that also reports, once each time, that the
 * grid has been scrolled to its last item. Unlike the ListView subclasses, it gets no blank header
 * row, so grid positions start at 0.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.ui.GridViewWithHeaderAndFooter;

public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

	private OnLastItemVisibleListener lastItemVisibleListener;

	public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
		gridView.setId(android.R.id.list);
		// This is the grid's only scroll listener. Setting another one on getRefreshableView()
		// replaces it and stops the last-item reports.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean lastVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total > 0 keeps an empty grid from counting as being at its end. E.g. first 12
				// plus visible 8 reaches total 20. The report fires only on the change into this
				// state, not on every scroll event while it lasts.
				boolean atEnd = total > 0 && first + visible >= total;
				if (atEnd && !lastVisible && lastItemVisibleListener != null) {
					lastItemVisibleListener.onLastItemVisible();
				}
				lastVisible = atEnd;
			}
		});
		return gridView;
	}

	@Override
	protected boolean isReadyForPull() {
		GridViewWithHeaderAndFooter grid = mRefreshableView;
		return grid.getChildCount() == 0 || (grid.getFirstVisiblePosition() == 0
				&& grid.getChildAt(0).getTop() >= grid.getPaddingTop());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}
}
