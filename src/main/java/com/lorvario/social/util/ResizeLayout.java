/*
 * Passes every size change to an optional OnResizeListener and turns height changes into keyboard
 * shown or hidden events for an optional KeyboardListener. Either listener may stay null or be
 * replaced at any time.
 */
package com.lorvario.social.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a screen with a text input: reports its size changes, and whether the soft keyboard
 * came up (the layout got shorter) or went down (it got taller again).
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	public interface KeyboardListener {
		void onKeyboardChanged(boolean isShowing);
	}

	private OnResizeListener resizeListener;
	private KeyboardListener keyboardListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResizeLayoutSize(OnResizeListener listener) {
		resizeListener = listener;
	}

	public void setListen(KeyboardListener listener) {
		keyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
		// Only a change of height at the same width comes from the keyboard; the first layout
		// (oldh 0) and rotations do not.
		if (keyboardListener != null && oldh != 0 && w == oldw && h != oldh) {
			// A shorter height means shown: going from 1800 to 1000 at the same width reports
			// true, and going from 1000 back to 1800 reports false.
			keyboardListener.onKeyboardChanged(h < oldh);
		}
	}
}
