/*
 * Confirmation dialog owned by a PayCashHomeActivity: confirm dismisses it, then starts
 * AddPayPassActivity for a result with request code 291 from that activity, so its
 * onActivityResult sees the outcome; cancel just dismisses.
 */
package com.lorvario.pay.cash;

import android.content.Context;
import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.pay.auth.AddPayPassActivity;
import com.lorvario.util.IntentUtil;

class PayPassAuthDialog extends BaseDialog {

    final PayCashHomeActivity activity;

    PayPassAuthDialog(PayCashHomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        dismiss();
        IntentUtil.startActivityForResult(activity, new Intent(this.activity, AddPayPassActivity.class), 291);
    }

    @Override
    public void onCancel() {
        dismiss();
    }

}
