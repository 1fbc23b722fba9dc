/*
 * Closes the order history date popup and leaves the range and the list as they were.
 */
package com.lorvario.upgold;

import android.view.View;

class HisOrderDismissClickListener implements View.OnClickListener {
	final UPGoldHisOrderActivity activity;

	HisOrderDismissClickListener(UPGoldHisOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePopup.dismiss();
	}
}
