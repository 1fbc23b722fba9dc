/*
 * Pull-to-refresh around a CustomScrollView; a pull can start only while the view is scrolled
 * fully to its top.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.ui.CustomScrollView;

public class PullToRefreshCustomScrollView extends PullToRefreshBase<CustomScrollView> {

	public PullToRefreshCustomScrollView(Context context) {
		super(context);
	}

	public PullToRefreshCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Made without the layout attributes, unlike the list subclasses. As a ScrollView it
		// accepts only one child, so only one child may be declared inside this view.
		return new CustomScrollView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return mRefreshableView.getScrollY() == 0;
	}
}
