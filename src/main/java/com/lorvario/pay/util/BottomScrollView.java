/*
 * A ScrollView that keeps the state ScrollChecker reads. That state is the listener, bottomOffset,
 * the last recorded scrollY, the poll delay in milliseconds and one shared checker runnable, which
 * reposts itself until scrolling stops.
 */
package com.lorvario.pay.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {
	public ScrollListener listener;

	/**
	 * Added to the top and bottom padding, then compared with the drawing rect's bottom to decide
	 * whether the bottom is reached.
	 */
	int bottomOffset;

	int lastScrollY;

	int checkDelay;

	Runnable scrollChecker;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkDelay = 100; // 100ms
		bottomOffset = 0;
		scrollChecker = new ScrollChecker(this);
	}

	public interface ScrollListener {
		public void onBottomReached(Rect bounds);

		public void onNotAtBottom(Rect bounds);
	}
}
