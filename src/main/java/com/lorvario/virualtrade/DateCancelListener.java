/*
 * On click it only dismisses the order history screen's shared datePopup. No new order request is
 * made.
 */
package com.lorvario.virualtrade;

import android.view.View;

/** Closes the order history's date picker; the dates stay. */
class DateCancelListener implements View.OnClickListener {
	final QueryHistoryEntrustActivity activity;

	DateCancelListener(QueryHistoryEntrustActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePopup.dismiss();
	}
}
