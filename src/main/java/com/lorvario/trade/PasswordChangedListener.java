/*
 * Listens to the grid password input on the trade password setup screen. Changes to single
 * characters are ignored; once input is complete, it reads the password from the view and passes
 * it, along with the firstPassword entered earlier, to setupPassword.
 */
package com.lorvario.trade;

import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.util.AppUtils;

class PasswordChangedListener implements GridPasswordView.OnPasswordChangedListener {

    final TradePasswordSettingActivity activity;

    PasswordChangedListener(TradePasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(String password) {

    }

    @Override
    public void onPasswordFinished(String password) {
        AppUtils.logMessage(2, "OnPasswordChangedListener input finished");
        String passWord = activity.passwordView.getPassWord();
        TradePasswordSettingActivity.setupPassword(activity, activity.firstPassword, passWord);
    }

}
