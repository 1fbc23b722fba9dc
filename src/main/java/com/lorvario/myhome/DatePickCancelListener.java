/*
 * Click handler that dismisses the activity's date dialog, leaving the date text and the saved
 * info unchanged.
 */
package com.lorvario.myhome;

import android.view.View;

/**
 * Action to cancel the date choosing
 */
class DatePickCancelListener implements View.OnClickListener {

	final MyHomeInfoActivity activity;

	DatePickCancelListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dateDialog.dismiss();
	}
}
