/*
 * Vertical scroll view that leaves mostly sideways drags to its children and reports scroll
 * offsets, plus a one-shot top or bottom arrival, to an OnReachListener. Touch interception sums
 * each axis's travel from ACTION_DOWN. onScrollChanged clamps the offset to the child's range,
 * stops any fling and notifies the listener. setScrollFinish(true) re-arms the arrival notice.
 */
package com.lorvario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lorvario.ui.listener.OnReachListener;

/**
 * 捕捉滑动座标
 * 
 */
public class VScroll extends ScrollView {
	private float lastX, lastY;
	/**
	 * Absolute travel on each axis since the last ACTION_DOWN; e.g. moves of (10,3) then (8,4)
	 * give 18 horizontal and 7 vertical, so the gesture goes to the children.
	 */
	private float verticalDelta, horizontalDelta;

	private OnReachListener reachListener;
	private int maxScrollY;

	/**
	 * Set when top or bottom is reported so that notice fires once; setScrollFinish(true) clears
	 * it again.
	 */
	private boolean reachNotified;

	public VScroll(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public VScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VScroll(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			verticalDelta = 0;
			horizontalDelta = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();

			horizontalDelta += Math.abs(currentX - lastX);
			verticalDelta += Math.abs(currentY - lastY);

			this.lastX = currentX;
			this.lastY = currentY;

			// mostly horizontal movement is left to the children
			if (horizontalDelta > verticalDelta)
				return false;
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Farthest valid offset, e.g. a 1500-high child in an 800-high view gives 700; needs a
		// child at index 0.
		maxScrollY = getChildAt(0).getHeight() - getHeight();

		if (t != oldt) {
			if (t <= 0) {
				scrollToPos(0, 0);
				fling(0);

				if (!reachNotified && reachListener != null) {
					reachNotified = true;
				reachListener.onReachTop();
				}
				if (reachListener != null)
					reachListener.onScrolled(getScrollY());
			} else if (t >= maxScrollY) {
				scrollToPos(0, maxScrollY);
				fling(0);
				if (!reachNotified && reachListener != null) {
					reachNotified = true;
					reachListener.onReachBottom();}
				if (reachListener != null)
					reachListener.onScrolled(getScrollY());
			} else {
				fling(0);

				if (reachListener != null)
					reachListener.onScrolled(getScrollY());
			}
		}

	}

	public void setOnReachListener(OnReachListener e) {
		reachListener = e;
	}

	public void scrollToPos(int x, int y) {
		fling(0);
		super.scrollTo(x, y);
		fling(0);
	}

	public int getVSY() {
		return getScrollY();
	}

	public void setScrollFinish(boolean val) {
		reachNotified = !val;
	}

	public void scrollToMiddle(int offset, int middlePosition) {
		fling(0);
		// Half the child's height is subtracted and the sign dropped: middle 300 with a 1000-high
		// child gives -200, so the view scrolls to 200.
		int surplus = middlePosition - this.getChildAt(0).getHeight() / 2;
		int vg = Math.abs(surplus);
		super.scrollTo(offset, vg);
		fling(0);
	}

}
