/*
 * Turns the ruler's scroll position into an amount when scrolling ends.
 */
package com.lorvario.app.licai;

import android.graphics.Rect;

import com.lorvario.microinterviews.util.ui.ScrollViewCustom;

class ScrollPositionListener implements
		ScrollViewCustom.ScrollStopListener {

	final FinancialDetailActivity activity;

	ScrollPositionListener(
			FinancialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollEnd(Rect rect) {

		// Whole steps only: a left of 215 at 10 pixels per step gives step 21 and the text 21000.
		// AmountTextWatcher then scrolls to 210, snapping the ruler onto the step.
		int index = (int) (rect.left / activity.graduationView.pixelsPerStep);
		activity.moneyInput.setText(""
				+ index * activity.graduationView.stepValue);
	}

	@Override
	public void onScrollIdle(Rect rect) {
	}

	@Override
	public void onScrollStart(Rect rect) {
	}

	@Override
	public void onScrollStop(Rect rect) {
	}
}
