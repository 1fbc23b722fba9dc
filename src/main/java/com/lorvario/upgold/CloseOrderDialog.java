/*
 * Close-position confirmation dialog. On confirm it shows the progress dialog and places an order
 * through the SDK with the activity's proCode and exchType, priceText parsed as a double and
 * amountText parsed as an int.
 */
package com.lorvario.upgold;

import android.app.Activity;
import android.util.Log;

import com.lorvario.util.AppUtils;
import com.lorvario.upgold.widget.CloseConfirmDialog;
import com.velrodor.tradesdk.UPGoldTradeManager;

class CloseOrderDialog extends CloseConfirmDialog {

    final UPGoldBuyActivity.ActionClickListener owner;

    CloseOrderDialog(UPGoldBuyActivity.ActionClickListener owner, Activity activity) {
        super(activity);

        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // floatingProfitLoss comes from the base dialog and is later passed to SubmitOrderTask.
        AppUtils.logMessage(Log.VERBOSE, "CloseDialog--->tol_price = " + floatingProfitLoss);

        this.owner.buyActivity.showProgressDialog();

        // Integer.parseInt throws on text such as "1.5", so amountText must already hold a whole
        // number when confirm is pressed.
        UPGoldTradeManager.getTradeManager(this.owner.buyActivity.getActivityContext()).upGoldTradeOrder(this.owner.buyActivity.proCode, this.owner.buyActivity.exchType, Double.parseDouble(this.owner.buyActivity.priceText), Integer.parseInt(this.owner.buyActivity.amountText),
                new CloseOrderCallback(this));

    }

    @Override
    public void onCancel() {
    }

}
