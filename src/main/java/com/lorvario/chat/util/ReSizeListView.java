/*
 * A ListView that passes each size change, after the superclass has handled it, to one optional
 * listener; its layout and measure overrides only delegate to the superclass.
 */
package com.lorvario.chat.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ReSizeListView extends ListView {
	private OnResizeListener resizeListener;

	public ReSizeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener runs after the superclass has recorded the new size, so it sees both the
		// new and the old width and height; with no listener set the change is ignored.
		if (resizeListener != null)
			resizeListener.onResize(w, h, oldw, oldh);
	}

	/**
	 * Keeps a single listener, so each call replaces the previous one, and passing null stops the
	 * callbacks.
	 */
	public void setResizeListViewSize(OnResizeListener l) {
		resizeListener = l;
	}

	public interface OnResizeListener {
		public void onResize(int w, int h, int oldw, int oldh);
	}
}
