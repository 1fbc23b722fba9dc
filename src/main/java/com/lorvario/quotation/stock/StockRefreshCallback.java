/*
 * Confirmation dialog bound to StockActivity: confirming dismisses the activity's refreshDialog
 * and then runs refreshStock; cancelling only dismisses it.
 */
package com.lorvario.quotation.stock;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class StockRefreshCallback extends BaseDialog {
    final StockActivity activity;

    StockRefreshCallback(StockActivity stockActivity, Context context){
        super(context);
        this.activity = stockActivity;
    }

    @Override
    public void onConfirm() {
        // Dismisses before acting, so refreshStock runs with the dialog already closed.
        activity.refreshDialog.dismiss();
        activity.refreshStock();
    }

    @Override
    public void onCancel() {
        activity.refreshDialog.dismiss();
    }
}
