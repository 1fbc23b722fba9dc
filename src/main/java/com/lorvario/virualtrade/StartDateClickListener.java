/*
 * Stores which date was tapped in selectedIndex, which DateSureListener reads later, then opens
 * the picker. Any view other than tvEndTime counts as the start.
 */
package com.lorvario.virualtrade;

import android.view.View;

import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

/** The start (0) or end (1) date of the order history opens the date picker. */
class StartDateClickListener extends BaseClickListener {
	final QueryHistoryEntrustActivity activity;

	StartDateClickListener(QueryHistoryEntrustActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onViewClick(View v) {
		activity.selectedIndex = v.getId() == R.id.tvEndTime ? 1 : 0;
		activity.showDatePicker();
	}
}
