/*
 * Turns vertical drags on a view into onSwipeUp and onSwipeDown calls for subclasses. A
 * GestureDetector fed from onTouch reports scrolls. Travel is measured from a reference Y that
 * resets on touch-down and whenever the drag reverses, and a callback fires once travel passes the
 * touch slop. Callbacks keep firing on every later scroll event past that point, and
 * setScrollLocked stops all of them until unlocked.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class VerticalSwipeListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private final GestureDetector detector;
	private float lastY;
	private boolean scrollLocked;
	private boolean scrollDirection;

	private final int touchSlop;

	public void setScrollLocked(boolean scrollLocked) {
		this.scrollLocked = scrollLocked;
	}

	public VerticalSwipeListener(Context context) {
		detector = new GestureDetector(context, this);
		touchSlop = computeTouchSlop(context);
	}

	protected int computeTouchSlop(Context context) {
		// Before Froyo this is twice the fixed slop; later versions use the display-scaled paging
		// slop.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? ViewConfiguration.getTouchSlop() * 2 : ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// Never consumes the event, so the view's own touch handling still runs.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		lastY = e.getY();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!scrollLocked) {
			// Direction changed: restart measuring from the current position
			if (scrollDirection != (distanceY > 0)) {

				scrollDirection = !scrollDirection;
				lastY = e2.getY();
			}

			// Positive distance means the finger moved up. For example, with slop 16 and lastY
			// 500, e2 at 520 gives -20, a swipe down, while e2 at 490 gives 10, which fires
			// nothing yet.
			final float distance = lastY - e2.getY();
			if (distance < -touchSlop) {
				onSwipeDown();
			} else if (distance > touchSlop) {
				onSwipeUp();
			}
		}
		return false;
	}

	public abstract void onSwipeDown();
	public abstract void onSwipeUp();
}
