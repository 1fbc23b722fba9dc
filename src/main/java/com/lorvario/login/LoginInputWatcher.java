/*
 * Enables the login button only while both the account and password fields are non-empty, and
 * rechecks on every text change. The before and after callbacks do nothing.
 */
package com.lorvario.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** 输入框的监听 */
class LoginInputWatcher implements TextWatcher {
    final LoginActivity owner;

    LoginInputWatcher(final LoginActivity loginActivity) {
        owner = loginActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Reads both fields instead of the changed text, so one watcher can serve either field.
        // For example, account "a" with an empty password leaves the button disabled.
        owner.loginButton.setEnabled(isFirstFieldFilled() && isSecondFieldFilled());
    }

    private boolean isFirstFieldFilled() {
        return !TextUtils.isEmpty(owner.accountEdit.getText());
    }

    private boolean isSecondFieldFilled() {
        return !TextUtils.isEmpty(owner.passwordEdit.getText());
    }
}
