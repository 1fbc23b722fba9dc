/*
 * Every touch reaches a ViewDragHelper. It decides when to intercept events from the children, and
 * onTouchEvent feeds it all events and returns true so the stream keeps coming. The callback lets
 * any child be captured and keeps it within the padding.
 */
package com.lorvario.welcome.util;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout whose children the user can drag with a finger (ViewDragHelper); when a dragged child is
 * let go, layoutCallback hears of it.
 */
public class VDHLayout extends FrameLayout {

	public interface LayoutCallback {
		void onLayout();
	}

	public LayoutCallback layoutCallback;
	private final ViewDragHelper dragHelper;

	public VDHLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return true;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the child inside the padded area: a width of 400, no padding and a 100 px
			// child allow left 0 to 300. A child wider than the area is pinned at the left
			// padding.
			return Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - child.getWidth()));
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return Math.max(getPaddingTop(), Math.min(top, getHeight() - getPaddingBottom() - child.getHeight()));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if (layoutCallback != null)
				layoutCallback.onLayout();
		}
	}
}
