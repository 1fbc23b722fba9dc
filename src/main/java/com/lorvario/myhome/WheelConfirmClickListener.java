package com.lorvario.myhome;

import android.view.View;

import com.lorvario.stockschedule.util.WheelView;

/**
 * Action after a wheel value is choosed
 */
class WheelConfirmClickListener implements View.OnClickListener {
	final MyHomeInfoActivity activity;
	final WheelView wheel;

	WheelConfirmClickListener(MyHomeInfoActivity activity, WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	@Override
	public void onClick(View view) {
		// The item at the current wheel position is shown as text.
		String text = String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem()));		// Get the value
		activity.wheelValueText.setText(text);		// Set its text on UI
		// updateInfo runs before the dialog is dismissed.
		activity.updateInfo();						// Refresh the data

		activity.wheelDialog.dismiss();
	}
}
