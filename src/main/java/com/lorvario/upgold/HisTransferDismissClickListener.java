/*
 * Closes the transfer history date popup without applying the wheel selection or reloading the
 * list.
 */
package com.lorvario.upgold;

import android.view.View;

class HisTransferDismissClickListener implements View.OnClickListener {
	final UPGoldHisTransferActivity activity;

	HisTransferDismissClickListener(UPGoldHisTransferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePickerPopup.dismiss();
	}
}
