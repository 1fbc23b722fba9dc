/*
 * Confirmation dialog for logging out from HomeSettingActivity. Both buttons first dismiss the
 * activity's logoutDialog.
 */
package com.lorvario.home;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.logout.LogoutManager;
import com.lorvario.welcome.WelcomeIntroductionActivity;

class HomeSettingLogoutDialog extends BaseDialog {
    final HomeSettingActivity activity;

    HomeSettingLogoutDialog(HomeSettingActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 退出
        activity.logoutDialog.dismiss();
        // A new LogoutManager is created on each confirm and given this activity and the
        // WelcomeIntroductionActivity class.
        LogoutManager lm = new LogoutManager();
        lm.logout(activity, WelcomeIntroductionActivity.class);
    }

    @Override
    public void onCancel() {
        activity.logoutDialog.dismiss();
    }
}
