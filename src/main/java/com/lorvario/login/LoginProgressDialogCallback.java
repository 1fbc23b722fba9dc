/*
 * Button callbacks for the login loading dialog, which reach the activity through the
 * LoginTaskHolder. Either button only dismisses activity.loadingDialog.
 */
package com.lorvario.login;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/** 加载对话框按钮的回调 */
class LoginProgressDialogCallback extends BaseDialog {
    final LoginActivity.LoginTaskHolder owner;

    LoginProgressDialogCallback(final LoginActivity.LoginTaskHolder loginTaskHolder, Context context) {
        super(context);
        owner = loginTaskHolder;
    }

    @Override
    public void onPositiveClick() {
        owner.activity.loadingDialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        owner.activity.loadingDialog.dismiss();
    }
}
