/*
 * Button callbacks for the owner's exit dialog. Both buttons dismiss owner.logoutDialog, and only
 * the positive one also finishes the activity.
 */
package com.lorvario.login;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/** 确认退出的回调 */
class AddStockDialogCallback extends BaseDialog {
    final LoginAddMyStockActivity owner;

    AddStockDialogCallback(final LoginAddMyStockActivity loginAddMyStockActivity,
                           Context context) {
        super(context);
        owner = loginAddMyStockActivity;
    }

    @Override
    public void onPositiveClick() {
        owner.logoutDialog.dismiss();
        owner.finish();
    }

    @Override
    public void onNegativeClick() {
        owner.logoutDialog.dismiss();
    }
}
