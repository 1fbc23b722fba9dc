/*
 * Handles the verification-code check. Success shows a toast, opens the login activity with the
 * activity's extras and finishes the verify screen. A failure goes to handleError, and a null
 * reply shows a retry toast.
 */
package com.lorvario.upgold;

import android.content.Context;
import android.view.Gravity;

import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;

class VerifyCodeCallback implements UPGoldCallback {
    final UPGoldPhoneVerifyActivity activity;

    VerifyCodeCallback(UPGoldPhoneVerifyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(UPGoldBaseResponse response) {
        activity.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                AppUtils.showToastWithGravity(activity, "验证成功!", Gravity.BOTTOM);
                // The activity's extras field is passed on to the login screen, and finish then
                // removes the verify screen from the back stack.
                IntentUtil.startActivity((Context) activity, UPGoldLoginActivity.class, activity.extras);
                activity.finish();
            } else {
                GoldTradeUtils.handleError(activity, response.getErrorCode(), response.getError());
            }
        } else {
            AppUtils.showToastWithGravity(activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }
}
