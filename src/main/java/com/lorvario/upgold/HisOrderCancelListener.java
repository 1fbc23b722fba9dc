/*
 * When a row's cancel action fires, shows the progress dialog and asks the trade manager to cancel
 * the order by its code; HisOrderCancelCallback handles the reply and hides the dialog.
 */
package com.lorvario.upgold;

import com.lorvario.upgold.adapter.EntrustOrderAdapter;
import com.velrodor.tradesdk.UPGoldTradeManager;

class HisOrderCancelListener implements EntrustOrderAdapter.OnCancelOrderListener {
	final UPGoldHisOrderActivity activity;

	HisOrderCancelListener(UPGoldHisOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(String code) {
		activity.showProgressDialog();
		UPGoldTradeManager.getTradeManager(activity)
				.upGoldTradeCancelOrder(code,
						new HisOrderCancelCallback(this));
	}
}
