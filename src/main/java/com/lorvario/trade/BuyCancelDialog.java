/*
 * A dialog for the buy screen in which confirm and cancel behave the same: each only dismisses the
 * dialog and takes no other action.
 */
package com.lorvario.trade;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class BuyCancelDialog extends BaseDialog {

    final BuyActivity activity;

    BuyCancelDialog(BuyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
