/*
 * Runs a two-step set-password flow on the activity. The first completed entry is held in
 * savedPassword and the grid is cleared for confirmation, and the second entry is compared with
 * it. A match returns the password in the result intent and finishes the activity. An empty or
 * different entry resets the flow to the first step with a toast.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.text.TextUtils;

import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.util.AppUtils;

class PayPasswordListener implements GridPasswordView.OnPasswordChangedListener {
    final PayPasswordActivity activity;

    PayPasswordListener(PayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(String psw) {
    }

    @Override
    public void onPasswordFinished(String psw) {
        AppUtils.logMessage(2, "OnPasswordChangedListener is ***");
        // A null savedPassword marks the first step; the mismatch branch sets it back to null so
        // the next entry starts over.
        if (this.activity.savedPassword == null) {
            this.activity.messageText.setText("请确认设置安全密码");
            this.activity.actionBar.setTitle("确认安全密码");
            this.activity.savedPassword = this.activity.passwordView.getPassWord();
            this.activity.passwordView.clear();
            return;
        }
        this.activity.draftPassword = this.activity.passwordView.getPassWord();
        if (TextUtils.isEmpty(this.activity.draftPassword) || !this.activity.draftPassword.equals(this.activity.savedPassword)) {
            this.activity.passwordView.clear();
            this.activity.savedPassword = null;
            this.activity.messageText.setText("设置安全密码");
            this.activity.actionBar.setTitle("设置安全密码");
            AppUtils.showShortToast("确认密码不一致，请从新输入!", this.activity);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("password", this.activity.draftPassword);
        this.activity.setResult(291, intent);
        this.activity.finish();
    }
}
