/*
 * Adds footer rows to a GridView by giving the grid a FooterAdapter instead of the caller's
 * adapter. FooterAdapter lists the caller's items first and then each footer view. It forwards the
 * caller's change notices, so the grid refreshes when either the items or the footer list change.
 * getAdapter returns the caller's adapter and hides the wrapper.
 */
package com.handmark.pulltorefresh.library.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** GridView that shows footer views after the adapter's items. */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Each footer takes one grid cell after the last item, not a full row.
	 */
	private final List<View> footerViews = new ArrayList<View>();
	private ListAdapter itemAdapter;
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Before setAdapter the footer is only stored; it appears once an adapter is set.
	 */
	public void addFooterView(View view) {
		footerViews.add(view);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		itemAdapter = adapter;
		// A null adapter sets no wrapper, so footers show only while an adapter is set.
		footerAdapter = adapter == null ? null : new FooterAdapter();
		super.setAdapter(footerAdapter);
	}

	/** The adapter given to setAdapter, without the footers. */
	@Override
	public ListAdapter getAdapter() {
		return itemAdapter;
	}

	private class FooterAdapter extends BaseAdapter {
		FooterAdapter() {
			itemAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// E.g. 10 items and 1 footer give 11 positions, and position 10 is footer 0.
			return itemAdapter.getCount() + footerViews.size();
		}

		@Override
		public Object getItem(int position) {
			return position < itemAdapter.getCount() ? itemAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < itemAdapter.getCount() ? itemAdapter.getItemId(position) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return itemAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Footer views are kept out of the grid's view recycling, so the same footer view
			// object is returned every time.
			return position < itemAdapter.getCount() ? itemAdapter.getItemViewType(position)
					: IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public boolean isEnabled(int position) {
			// Footers can't be selected or clicked as items.
			return position < itemAdapter.getCount() && itemAdapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < itemAdapter.getCount()) {
				return itemAdapter.getView(position, convertView, parent);
			}
			return footerViews.get(position - itemAdapter.getCount());
		}
	}
}
