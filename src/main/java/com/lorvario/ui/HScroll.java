/*
 * Mirrors this scroller's horizontal offset onto a header view, so a table's header columns stay
 * lined up with its body.
 */
package com.lorvario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of the table body; the header row given to setHorizontalScrollView
 * follows its horizontal offset.
 */
public class HScroll extends HorizontalScrollView {

	private View headerView;

	public HScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHorizontalScrollView(View header) {
		headerView = header;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (headerView != null) {
			// Only x is copied; the header's vertical offset is set to 0 each time.
			headerView.scrollTo(l, 0);
		}
	}
}
