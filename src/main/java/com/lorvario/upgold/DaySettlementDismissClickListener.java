/*
 * Closes the settlement date popup without applying the wheels' selection or reloading any data.
 */
package com.lorvario.upgold;

import android.view.View;

class DaySettlementDismissClickListener implements View.OnClickListener {
	final UPGoldDaySettlementActivity activity;

	DaySettlementDismissClickListener(UPGoldDaySettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePopup.dismiss();
	}
}
