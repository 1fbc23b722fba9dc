/*
 * Handles the trade-account login reply, and always closes the progress dialog first. On success
 * it marks the app as logged in, stores the account and user details and starts the app's own
 * login with them. It then either finishes with a toast or, when a target package and class were
 * passed in, opens that component with the saved extras before finishing. A failure shows the
 * server's error text, or a generic message when that text is empty or the reply is null.
 */
package com.lorvario.upgold;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorvario.MainApplication;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldUser;

class LoginResponseCallback implements UPGoldDataCallback<UPGoldUser> {
    final UPGoldLoginActivity activity;
    final String account;

    LoginResponseCallback(UPGoldLoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResponse(UPGoldResponse<UPGoldUser> response) {
        AppUtils.logMessage(2, "登录--->");
        this.activity.dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                // These are static fields on MainApplication, so the logged-in state is shared
                // across the app and not held by this activity alone.
                MainApplication.upGoldLoggedIn = true;
                MainApplication.upGoldLoginChanged = true;
                this.activity.getApp().upGoldAccount = this.account;
                UpGoldPrefs.setQueryBull(this.activity.getApp(), true);
                UpGoldPrefs.saveUserAccount(this.activity.getApp(), response.getResult().getUserAccount(), response.getResult().getUserName());
                this.activity.startLogin(String.valueOf(this.activity.getLoginType()), response.getResult().getUserAccount(), response.getResult().getUserName());
                // Without both a package and a class name there is no component to open, so the
                // activity just closes after the toast; the return skips the redirect below.
                if (TextUtils.isEmpty(this.activity.pkgName) || TextUtils.isEmpty(this.activity.clsName)) {
                    AppUtils.showToastWithGravity(this.activity, "登录成功", Gravity.CENTER);
                    this.activity.finish();
                    return;
                }
                Intent intent = new Intent();
                // intentExtras is copied onto the new intent, so the target component receives the
                // extras that the login activity holds.
                intent.putExtras(this.activity.intentExtras);
                intent.setComponent(new ComponentName(this.activity.pkgName, this.activity.clsName));
                IntentUtil.startActivity((Context) this.activity, intent);
                this.activity.finish();
            } else if (TextUtils.isEmpty(response.getError())) {
                AppUtils.showToastWithGravity(this.activity, "出了点问题,请稍候再试~", Gravity.CENTER);
            } else {
                AppUtils.showToastWithGravity(this.activity, response.getError(), Gravity.CENTER);
            }
        } else {
            AppUtils.showToastWithGravity(this.activity, "出了点问题,请稍候再试~", Gravity.CENTER);
        }
    }
}
