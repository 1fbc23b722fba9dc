/*
 * Handles a trade-password change reply. Success shows a toast and logs the user out through the
 * SDK, and LogoutCallback then opens the login screen. A failure goes to handleError, and a null
 * reply shows a retry toast.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class ChangeTradePwdCallback implements UPGoldCallback {
    final ChangePwdDialog dialog;

    ChangeTradePwdCallback(ChangePwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(UPGoldBaseResponse response) {
        dialog.activity.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                HttpLogger.showToast(dialog.activity, "修改成功, 跳转登录页面……", Gravity.BOTTOM);
                // The progress dialog is shown again because the one closed above covered the
                // change request, and the logout is a second wait.
                dialog.activity.showProgressDialog();
                UPGoldTradeManager.getTradeManager(dialog.activity).upGoldLogOut(new LogoutCallback(this));
            } else {
                GoldTradeUtils.handleError(dialog.activity, response.getErrorCode(), response.getError());
            }
        } else {
            HttpLogger.showToast(dialog.activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }
}
