/*
 * Listener that hides the soft keyboard as soon as a swipe-back drag starts.
 */
package com.lorvario.swipback.app;

import android.view.View;

import com.lorvario.swipback.SwipeBackLayout;

/** Hides the soft keyboard when a swipe back begins. */
class SwipeBackListener implements SwipeBackLayout.SwipeListener {
	final SwipeBackHelper helper;

	SwipeBackListener(SwipeBackHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onSwipeStart() {
		View focus = helper.activity.getCurrentFocus();
		// Both checks matter: there may be no focused view, and the helper's input manager may be
		// null.
		if (focus != null && helper.inputMethodManager != null) {
			helper.inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
