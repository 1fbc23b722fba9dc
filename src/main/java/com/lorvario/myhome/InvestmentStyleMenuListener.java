/*
 * Popup menu handler that maps each of three items to an investment style. On a real change it
 * shows the matching label, stores a one-based style code in investorInfo, calls updateInfo and
 * records the chosen index in the activity.
 */
package com.lorvario.myhome;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;

/**
 * Action to select Investment style in menu
 */
class InvestmentStyleMenuListener implements PopupMenu.OnMenuItemClickListener {

	final MyHomeInfoActivity activity;

	InvestmentStyleMenuListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Picking the item that is already chosen does nothing, so updateInfo runs only on a
		// change.
		switch (item.getItemId()) {
		case R.id.action_0:
			if (activity.investmentStyleIndex != 0) {
				activity.investmentStyleText.setText(activity.investmentStyleLabels[0]);
				// The stored code is the item index plus one: item 0 stores "1" and item 2 stores
				// "3".
				activity.investorInfo.setInvestmentStyle(String.valueOf(1));
				activity.updateInfo();
				// The index is written after updateInfo, so that call still sees the previous
				// index.
				activity.investmentStyleIndex = 0;
			}
			break;
		case R.id.action_1:
			if (activity.investmentStyleIndex != 1) {
				activity.investmentStyleText.setText(activity.investmentStyleLabels[1]);
				activity.investorInfo.setInvestmentStyle(String.valueOf(2));
				activity.updateInfo();
				activity.investmentStyleIndex = 1;
			}
			break;
		case R.id.action_2:
			if (activity.investmentStyleIndex != 2) {
				activity.investmentStyleText.setText(activity.investmentStyleLabels[2]);
				activity.investorInfo.setInvestmentStyle(String.valueOf(3));
				activity.updateInfo();
				activity.investmentStyleIndex = 2;
			}
			break;
		default:
			break;
		}
		// Returning false reports the click to the popup menu as not consumed.
		return false;
	}
}
