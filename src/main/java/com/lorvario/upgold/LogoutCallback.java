/*
 * Finishes the logout that follows a successful trade-password change. On success it clears the
 * global upGoldLoggedIn flag, opens the login activity and finishes the password screen. A failure
 * goes to handleError, and a null reply shows a retry toast.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.MainApplication;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class LogoutCallback implements UPGoldCallback {

    final ChangeTradePwdCallback callback;

    LogoutCallback(ChangeTradePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(UPGoldBaseResponse response) {
        callback.dialog.activity.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {

                // The flag is cleared before navigating, and the password activity is finished so
                // it is removed from the back stack.
                MainApplication.upGoldLoggedIn = false;
                IntentUtil.startActivity(callback.dialog.activity, UPGoldLoginActivity.class);
                callback.dialog.activity.finish();
            } else {

                GoldTradeUtils.handleError(callback.dialog.activity, response.getErrorCode(), response.getError());
            }
        } else {
            AppUtils.showToastWithGravity(callback.dialog.activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }

}
