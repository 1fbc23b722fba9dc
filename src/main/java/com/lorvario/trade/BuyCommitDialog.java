/*
 * Confirmation dialog for BuyActivity: confirming dismisses it before calling commitOrder, while
 * cancelling only dismisses, so nothing is committed.
 */
package com.lorvario.trade;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class BuyCommitDialog extends BaseDialog {
    final BuyActivity activity;

    BuyCommitDialog(BuyActivity buyActivity, Context context) {
        super(context);
        activity = buyActivity;
    }

    @Override
    public void onConfirm() {
        dismiss();
        activity.commitOrder();
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
