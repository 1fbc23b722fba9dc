/*
 * Forwards each scroll position change of a ScrollView to one listener, after the view's own
 * handling.
 */
package com.handmark.pulltorefresh.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its scroll position changes. */
public class CustomScrollView extends ScrollView {

	public interface OnScrollChangeListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	/**
	 * Only one listener is kept. setOnScrollChange replaces it, and null stops the reports.
	 */
	private OnScrollChangeListener listener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChange(OnScrollChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// The arguments are the new x, new y, old x and old y, in the order the framework
			// passes them.
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
