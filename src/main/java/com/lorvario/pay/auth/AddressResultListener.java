/*
 * Receives the server-verified password from the dialog, closes the dialog if it is still showing,
 * and passes the password on to the activity's address change.
 */
package com.lorvario.pay.auth;

import com.lorvario.pay.auth.password.PasswordDialog;

class AddressResultListener implements PasswordDialog.ResultCallback {
    final PaySettingAddressRegisterActivity activity;

    AddressResultListener(PaySettingAddressRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordResult(String result) {
        if (this.activity.passwordDialog != null && this.activity.passwordDialog.isShowing()) {
            this.activity.passwordDialog.dismiss();
        }
        this.activity.modifyAddress(result);
    }
}
