/*
 * Confirmation dialog tied to a PayCashHomeActivity: confirming closes it and starts
 * PayAuthSettingBandActivity for a result with request code 291, so the host activity receives the
 * outcome, while cancelling only closes it.
 */
package com.lorvario.pay.cash;

import android.content.Context;
import android.content.Intent;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.pay.auth.PayAuthSettingBandActivity;
import com.lorvario.util.IntentUtil;

class BandAuthDialog extends BaseDialog {


    final PayCashHomeActivity activity;

    BandAuthDialog(PayCashHomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        dismiss();
        IntentUtil.startActivityForResult(activity, new Intent(this.activity, PayAuthSettingBandActivity.class), 291);
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
