/*
 * Handles the reply to a send-verification-code request. Success sets countdown to 60, disables
 * the button and posts countdownRunnable to start the cooldown. A failure re-enables the button
 * with its original label and goes to handleError, and a null reply only shows a toast.
 */
package com.lorvario.upgold;

import android.view.Gravity;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.AppUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class SendCodeCallback implements UPGoldCallback{
    final UPGoldPhoneVerifyActivity activity;

    SendCodeCallback(UPGoldPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UPGoldBaseResponse response) {
        activity.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                activity.countdown = 60;
                activity.getCodeButton.setEnabled(false);
                // post runs the runnable with no delay, and its first decrement makes the button
                // show 59 seconds at once.
                activity.handler.post(activity.countdownRunnable);
                HttpLogger.showToast(activity, "获取验证码成功!", Gravity.CENTER);
            } else {
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText("获取验证码");
                GoldTradeUtils.handleError(activity, response.getErrorCode(), response.getError());
            }
        } else {
            AppUtils.showToastWithGravity(activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }
}
