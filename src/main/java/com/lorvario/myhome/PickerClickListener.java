/*
 * Click handler that opens the date picker by calling the activity's showDatePicker.
 */
package com.lorvario.myhome;

import android.view.View;

/**
 * Action to call up a picker
 */
class PickerClickListener implements View.OnClickListener {

	final MyHomeInfoActivity activity;

	PickerClickListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showDatePicker();
	}
}
