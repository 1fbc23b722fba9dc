/*
 * Confirmation dialog for logging out of the weipan account. Confirm closes the dialog, drops the
 * saved token of the app's project and reopens HomeActivity with type weipan_logout in its extras;
 * cancel only closes the dialog.
 */
package com.lorvario.weipan;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.home.HomeActivity;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.util.WeipanPrefs;

class WeipanUserAccountLogoutDialog extends BaseDialog {
    final WeipanUserAccountActivity activity;

    WeipanUserAccountLogoutDialog(WeipanUserAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.logoutDialog.dismiss();
        AppUtils.showShortToast("", this.activity);
        // The token is cleared for the project named by the app's wpProjectName.
        WeipanPrefs.clearToken(this.activity, this.activity.getApp().wpProjectName);
        Bundle b = new Bundle();
        b.putString("type", "weipan_logout");
        IntentUtil.startActivity(this.activity, HomeActivity.class, b);
    }

    @Override
    public void onCancel() {
        this.activity.logoutDialog.dismiss();
    }
}
