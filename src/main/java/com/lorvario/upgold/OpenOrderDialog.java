/*
 * Open-position confirmation dialog. On confirm it shows the activity's progress dialog and sends
 * an order with proCode, exchType, priceText as a double and amountText as an int. The reply is
 * handled by OpenOrderCallback.
 */
package com.lorvario.upgold;

import android.app.Activity;
import android.util.Log;

import com.lorvario.util.AppUtils;
import com.lorvario.upgold.widget.UpgoldOpenDialog;
import com.velrodor.tradesdk.UPGoldTradeManager;

class OpenOrderDialog extends UpgoldOpenDialog {

    final UPGoldBuyActivity.ActionClickListener owner;

    OpenOrderDialog(UPGoldBuyActivity.ActionClickListener owner, Activity activity) {
        super(activity);

        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // total comes from the base dialog and is later passed to SubmitOrderTask.
        AppUtils.logMessage(Log.VERBOSE, "OpenDialog--->tol_price = " + total);

        this.owner.buyActivity.showProgressDialog();
        // The parse calls throw before any request is sent if priceText or amountText is not
        // numeric, while the progress dialog is already showing.
        UPGoldTradeManager.getTradeManager(this.owner.buyActivity.getActivityContext()).upGoldTradeOrder(this.owner.buyActivity.proCode,
                this.owner.buyActivity.exchType, Double.parseDouble(this.owner.buyActivity.priceText), Integer.parseInt(this.owner.buyActivity.amountText), new OpenOrderCallback(this));
    }

    /**
     * Cancel sends no order and changes nothing on the activity.
     */
    @Override
    public void onCancel() {

    }
}
