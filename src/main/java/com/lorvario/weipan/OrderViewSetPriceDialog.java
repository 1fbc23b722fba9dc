/*
 * Price-limit dialog for WeipanOrderViewActivity; only submitSettings acts, and both button hooks
 * are empty.
 */
package com.lorvario.weipan;

import android.content.Context;

import com.lorvario.weipan.dialog.TopBottomPriceDialog;

class OrderViewSetPriceDialog extends TopBottomPriceDialog {
    final WeipanOrderViewActivity activity;
    OrderViewSetPriceDialog(WeipanOrderViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void submitSettings(long endTime, String symbol, String topRate, String bottomRate, String topTargetPrice, String bottomTargetPrice) {
        // Unlike HomeOrderStopDialog, the six values are passed on in the order they arrive, rates
        // before target prices.
        activity.startSetPrice(endTime, symbol, topRate, bottomRate, topTargetPrice, bottomTargetPrice);
    }
}
