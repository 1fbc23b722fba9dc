/*
 * Handles the reply to a fund-password change sent from ChangePwdDialog. The progress dialog is
 * always closed, success shows a toast and clears the old, new and confirm fields, a failure goes
 * to GoldTradeUtils.handleError, and a null reply shows a retry toast.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class ChangeFundPwdCallback implements UPGoldCallback {
    final ChangePwdDialog dialog;

    ChangeFundPwdCallback(ChangePwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(UPGoldBaseResponse response) {
        dialog.activity.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                HttpLogger.showToast(dialog.activity, "修改成功!", Gravity.CENTER);
                // The fields are cleared only on success, so after an error the typed passwords
                // are still there to correct.
                dialog.activity.oldPwdEdit.setText("");
                dialog.activity.newPwdEdit.setText("");
                dialog.activity.confirmPwdEdit.setText("");
            } else {
                GoldTradeUtils.handleError(dialog.activity, response.getErrorCode(), response.getError());
            }
        } else {
            HttpLogger.showToast(dialog.activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }
}
