/*
 * Confirmation dialog for a password change: on confirm it chooses the SDK call by the activity's
 * pwdType and passes newPwdText before oldPwdText.
 */
package com.lorvario.upgold;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.velrodor.tradesdk.UPGoldTradeManager;

class ChangePwdDialog extends BaseDialog {
    final UPGoldChangePwdActivity activity;

    ChangePwdDialog(UPGoldChangePwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // pwdType 1 goes to the trade-password call and 2 to the fund-password call. Any other
        // value sends no request and shows no progress dialog, yet the dialog is still dismissed.
        if (activity.pwdType == 1) {
            activity.showProgressDialog();
            UPGoldTradeManager.getTradeManager(activity).upGoldChangeTradePwd(activity.newPwdText, activity.oldPwdText, new ChangeTradePwdCallback(this));
        } else if (activity.pwdType == 2) {
            activity.showProgressDialog();
            UPGoldTradeManager.getTradeManager(activity).upGoldChangeFundPwd(activity.newPwdText, activity.oldPwdText, new ChangeFundPwdCallback(this));
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }


}
