/*
 * Callbacks for the "log in again" dialog. Confirm dismisses the dialog, opens LoginActivity with
 * no extras and finishes this confirm-info screen; cancel only dismisses the dialog.
 */
package com.lorvario.login;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.IntentUtil;

/** 点击重新登录事件 */
class ConfirmInfoDialogCallback extends BaseDialog {
    final LoginConfirmAllInfoActivity owner;

    ConfirmInfoDialogCallback(final LoginConfirmAllInfoActivity loginconfirmallinfoactivity,
                              Context context) {
        super(context);
        owner = loginconfirmallinfoactivity;
    }

    @Override
    public void onPositiveClick() {
        owner.confirmDialog.dismiss();
        // The login screen is started before this one finishes, so it takes the place of the
        // closing screen.
        IntentUtil.startActivity((Context) owner, LoginActivity.class, (Bundle) null);
        IntentUtil.finishActivity(owner);
    }

    @Override
    public void onNegativeClick() {
        owner.confirmDialog.dismiss();
    }
}
