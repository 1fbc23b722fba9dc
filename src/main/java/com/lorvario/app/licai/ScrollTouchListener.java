/*
 * When the finger lifts, asks the scroll view to check whether its scroll has stopped. Returning
 * false leaves the touch to the scroll view's own handling.
 */
package com.lorvario.app.licai;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

	final FinancialDetailActivity activity;

	ScrollTouchListener(
			FinancialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollView.checkScrollStop();
		}
		return false;
	}
}
