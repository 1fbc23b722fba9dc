/*
 * Reacts to a finished add-stock task by asking the home activity's main fragment for a delayed
 * refresh, whatever the two result flags say.
 */
package com.lorvario.home.adapter;

import com.lorvario.home.HomeActivity;
import com.lorvario.quotation.watchlist.AddStockTask;

class AddStockCallback implements AddStockTask.AddStockListener {
	AddStockDialog dialog;

	AddStockCallback(AddStockDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean success, boolean needRefresh) {

		if (dialog.adapter.activity instanceof HomeActivity) {
			((HomeActivity) dialog.adapter.activity).getMainFragment().refreshWithDelay();
		}

	}
}
