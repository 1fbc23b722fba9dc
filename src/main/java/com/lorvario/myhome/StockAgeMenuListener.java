/*
 * Popup menu handler that maps each of four items to a stock age. On a change it shows the item's
 * label, stores a one-based age in investorInfo, calls updateInfo and records the chosen index.
 */
package com.lorvario.myhome;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;

/**
 * To select stock age in the menu
 */
class StockAgeMenuListener implements PopupMenu.OnMenuItemClickListener {

	final MyHomeInfoActivity activity;

	StockAgeMenuListener(MyHomeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_0:
			// Reselecting the current item is ignored, so no update is sent when nothing changed.
			if (activity.stockAgeIndex != 0) {
				activity.stockAgeText.setText(activity.stockAgeLabels[0]);	// Set the label
				activity.investorInfo.setStockAge(1);						// Set the stock age
				activity.updateInfo();										// Refresh the data
				activity.stockAgeIndex = 0;
			}
			break;
		case R.id.action_1:
			if (activity.stockAgeIndex != 1) {
				activity.stockAgeText.setText(activity.stockAgeLabels[1]);
				activity.investorInfo.setStockAge(2);
				activity.updateInfo();
				activity.stockAgeIndex = 1;
			}
			break;
		case R.id.action_2:
			if (activity.stockAgeIndex != 2) {
				activity.stockAgeText.setText(activity.stockAgeLabels[2]);
				activity.investorInfo.setStockAge(3);
				activity.updateInfo();
				activity.stockAgeIndex = 2;
			}
			break;
		case R.id.action_3:
			// The stored age is the item index plus one: item 3 stores age 4.
			if (activity.stockAgeIndex != 3) {
				activity.stockAgeText.setText(activity.stockAgeLabels[3]);
				activity.investorInfo.setStockAge(4);
				activity.updateInfo();
				activity.stockAgeIndex = 3;
			}
			break;
		default:
			break;
		}
		// Returns false, reporting the click to the popup menu as not consumed.
		return false;
	}

}
