/*
 * Confirmation dialog bound to StockActivity: confirming dismisses the activity's confirmDialog
 * and then runs confirmAction; cancelling only dismisses it.
 */
package com.lorvario.quotation.stock;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class StockDismissCallback extends BaseDialog {
    final StockActivity activity;

    StockDismissCallback(StockActivity stockActivity, Context context){
        super(context);
        this.activity = stockActivity;
    }

    @Override
    public void onConfirm() {
        // Dismisses before acting, so confirmAction runs with the dialog already closed.
        activity.confirmDialog.dismiss();
        activity.confirmAction();
    }

    @Override
    public void onCancel() {
        activity.confirmDialog.dismiss();
    }
}
