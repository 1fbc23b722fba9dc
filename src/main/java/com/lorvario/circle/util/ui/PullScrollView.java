/*
 * Handles its own touches only in drag mode with a header set; otherwise it behaves as a plain
 * ScrollView. A pull stretches the header through its layout params, starting from the height it
 * had at the first pull. The release restores that height before the refresh callback runs.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with a header image that stretches while the page is pulled down at its top (drag
 * mode) and springs back on release. A pull of more than a quarter of the header's height calls
 * the PullScrollListener; scrolling tells the TitleBarListener whether the header is still half in
 * view (tintTitleBar) or not (resetTitleBar).
 */
public class PullScrollView extends ScrollView {

	public interface PullScrollListener {
		void onPullRefresh();
	}

	public interface TitleBarListener {
		void resetTitleBar();

		void tintTitleBar();
	}

	private View header;
	private boolean dragMode;
	private PullScrollListener pullListener;
	private TitleBarListener titleBarListener;
	private float startY = -1;
	/**
	 * Captured once, on the first pull, then kept as the header's resting height for every later
	 * pull and release.
	 */
	private int headerHeight;
	private int pulled;

	public PullScrollView(Context context) {
		super(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeader(View header) {
		this.header = header;
	}

	public void setDragMode(boolean dragMode) {
		this.dragMode = dragMode;
	}

	public void setOnTurnListener(PullScrollListener listener) {
		this.pullListener = listener;
	}

	public void setOnScrollListener(TitleBarListener listener) {
		this.titleBarListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (titleBarListener != null && header != null) {
			// Example: with a header 400 px tall, scrollY 250 is past 200, so resetTitleBar runs,
			// while scrollY 150 gives tintTitleBar.
			if (t > header.getHeight() / 2) {
				titleBarListener.resetTitleBar();
			} else {
				titleBarListener.tintTitleBar();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragMode || header == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// startY is -1 when no down was seen since the last release, so the first move becomes
			// the start point.
			if (startY < 0) {
				startY = ev.getY();
			}
			// Half of the finger travel is used as stretch, so 120 px down adds 60 px; consuming
			// the event at the top keeps the view from scrolling meanwhile.
			int dy = (int) ((ev.getY() - startY) / 2);
			if (getScrollY() == 0 && dy > 0) {
				if (headerHeight == 0) {
					headerHeight = header.getHeight();
				}
				pulled = dy;
				setHeaderHeight(headerHeight + pulled);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pulled > 0) {
				// Example: a headerHeight of 400 needs pulled over 100, that is more than 200 px
				// of finger travel, to call onPullRefresh.
				boolean far = pulled > headerHeight / 4;
				pulled = 0;
				setHeaderHeight(headerHeight);
				if (far && pullListener != null) {
					pullListener.onPullRefresh();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Heights of 0 or less, and headers without layout params, are ignored.
		if (header.getLayoutParams() != null && height > 0) {
			header.getLayoutParams().height = height;
			header.requestLayout();
		}
	}
}
