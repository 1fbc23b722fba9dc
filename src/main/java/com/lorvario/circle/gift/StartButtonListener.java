/*
 * Opens the progress dialog on a start tap, depending on whether the pan is running.
 */
package com.lorvario.circle.gift;

import android.view.View;

/**
 * Start button of the older lottery screen: while the pan stands it waits for the draw, which the
 * circle_lottery push answers.
 */
class StartButtonListener implements View.OnClickListener {
	final CircleLucklyBakActivity activity;

	StartButtonListener(CircleLucklyBakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap while the pan is running does nothing, so taps during a spin never open another
		// progress dialog.
		if (!activity.luckyPanView.isRunning()) {
			activity.showProgressDialog();
		}
	}
}
