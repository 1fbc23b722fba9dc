/*
 * Lays its children out as equal-width pages in a row and moves between them by touch.
 * onInterceptTouchEvent takes over a gesture once it moves past the touch slop. onTouchEvent drags
 * the content and, on release, picks a page from the fling velocity or from the nearest page.
 * snapToPage then animates there through the Scroller, which computeScroll steps frame by frame.
 * curPage is the page index shared by layout, touch and snapping.
 */
package com.lorvario.social.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages of faces side by side, one a screen wide: a swipe moves to the next or previous page and
 * the listener hears the page it settles on.
 */
public class ScrollLayoutFace extends ViewGroup {

	public interface PageChangeListener {
		void onPageChanged(int currentPage);
	}

	/** A swipe faster than this (pixels a second) turns the page however short it is. */
	static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private int curPage;
	private PageChangeListener pageListener;

	public ScrollLayoutFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageChangeListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured exactly as wide as this view, so each page fills one slot of the
		// view's width; the height spec is passed on unchanged.
		int pageWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(pageWidth, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-applies the current page's offset after every layout, so a change of width keeps the
		// same page in view.
		scrollTo(curPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Both positions are recorded here, because once a later move is intercepted,
			// onTouchEvent gets only the events that follow and never this down.
			downX = lastX = ev.getX();
			return false;
		}
		// A sideways move longer than the touch slop is taken over as a swipe.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// Moving the finger left (x falling) scrolls right; the offset is clamped to
			// 0..(pages-1)·width, so 3 pages of 720 px allow 0 to 1440.
			int toX = Math.max(0, Math.min(maxX, getScrollX() + (int) (lastX - x)));
			scrollTo(toX, 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second; a positive value means the finger moved right,
			// towards the previous page.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			if (velocity > SNAP_VELOCITY && curPage > 0) {
				snapToPage(curPage - 1);
			} else if (velocity < -SNAP_VELOCITY && curPage < getChildCount() - 1) {
				snapToPage(curPage + 1);
			} else {
				// Without a fling this rounds to the nearest page: at a width of 720 and scrollX
				// 400, (400 + 360) / 720 = 1. Math.max keeps a zero width from dividing by zero.
				snapToPage((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// The tracker is released after every gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The animation lasts one millisecond per pixel of distance, so 300 px takes 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// The listener hears only a real change of page, and it hears it as the animation starts,
		// not when it ends.
		if (page != curPage) {
			curPage = page;
			if (pageListener != null) {
				pageListener.onPageChanged(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
