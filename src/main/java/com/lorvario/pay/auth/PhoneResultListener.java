/*
 * Saves the dialog-verified password on the phone activity and then submits the phone change,
 * which runs after the field is set.
 */
package com.lorvario.pay.auth;

import com.lorvario.pay.auth.password.PasswordDialog;

class PhoneResultListener implements PasswordDialog.ResultCallback {
    final PayAuthSettingPhoneActivity activity;

    PhoneResultListener(PayAuthSettingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordResult(String result) {
        this.activity.password = result;
        this.activity.submitPhone();
    }
}
