/*
 * Click handler that closes the activity's date popup, whichever view was tapped.
 */
package com.lorvario.stockschedule;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MainActivity activity;

	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.datePopup.dismiss();
	}
}
