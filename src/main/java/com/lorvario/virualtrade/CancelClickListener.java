/*
 * On click it only dismisses the deal history screen's shared datePopup. No reload is started.
 */
package com.lorvario.virualtrade;

import android.view.View;

/** Closes the deal history's date picker; the dates stay. */
class CancelClickListener implements View.OnClickListener {
	final QueryHistoryBusinessActivity activity;

	CancelClickListener(QueryHistoryBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePopup.dismiss();
	}
}
