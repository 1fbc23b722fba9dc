/*
 * Shows an adapter's rows all at once as plain child views, not as a scrolling list. Each
 * setAdapter call rebuilds every child and stops at maxChildCount when that cap is positive.
 */
package com.lorvario.microinterviews.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows the rows of an adapter as child views, at most maxChildCount of them
 * (0 = all).
 */
public class CustomSimpleLinearlayout extends LinearLayout {
	private int maxChildCount;

	public CustomSimpleLinearlayout(Context context) {
		super(context);
	}

	public CustomSimpleLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The cap takes effect only at the next setAdapter, because children are built there.
	 */
	public void setMaxChildCount(int maxChildCount) {
		this.maxChildCount = maxChildCount;
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// With maxChildCount 3 and 5 rows, only rows 0 to 2 are added; a cap of 0 or less adds all
		// 5.
		int count = adapter.getCount();
		if (maxChildCount > 0 && count > maxChildCount) {
			count = maxChildCount;
		}
		for (int i = 0; i < count; i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
