/*
 * Hands all touch handling to a ViewDragHelper built around a ViewDragCallback for this layout;
 * the helper decides when to take events away from the children.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DragView extends LinearLayout {
	private ViewDragHelper dragHelper;

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallback(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the gesture's later events coming here, so the helper sees all of
		// it.
		return true;
	}

}
