/*
 * Click handler that closes the activity's wheel dialog without writing the wheel's value to the
 * screen.
 */
package com.lorvario.myhome;

import android.view.View;

/**
 * Action to dismiss the wheel dialog
 */
class DismissClickListener implements View.OnClickListener {
	final MyHomeInfoActivity activity;

	DismissClickListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.wheelDialog.dismiss();
	}
}
