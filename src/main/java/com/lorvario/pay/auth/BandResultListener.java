/*
 * Stores the dialog-confirmed password in the activity's bankCode field before submitting the
 * bind, so the submit sees that value.
 */
package com.lorvario.pay.auth;

import com.lorvario.pay.auth.password.PasswordDialog;

class BandResultListener implements PasswordDialog.ResultCallback {
    final PayAuthSettingBandActivity activity;

    BandResultListener(PayAuthSettingBandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordResult(String result) {
        this.activity.bankCode = result;
        this.activity.submitBind();
    }
}
