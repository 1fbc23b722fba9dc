/*
 * Links the order adapter's cancel action to the trade SDK. It shows the activity's progress
 * dialog, then sends a cancel for the given order number with a CancelOrderCallback, which closes
 * the dialog when the reply arrives.
 */
package com.lorvario.upgold;

import com.lorvario.upgold.adapter.EntrustOrderAdapter;
import com.velrodor.tradesdk.UPGoldTradeManager;

class CancelOrderListener implements EntrustOrderAdapter.OnCancelOrderListener {
    final UPGoldCurrOrderActivity activity;

    CancelOrderListener(UPGoldCurrOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final String orderNum) {
        activity.showProgressDialog();
        UPGoldTradeManager.getTradeManager(activity).upGoldTradeCancelOrder(orderNum, new CancelOrderCallback(this));
    }
}
