/*
 * A click handler on the trade password setup screen that starts NewTimesLoginActivity through
 * startActivityForResult, so its outcome comes back to this activity's result handling.
 */
package com.lorvario.trade;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;

/**
 * 点击跳转到 NewTimesLoginActivity，type 为 1
 */
class PasswordSetupClickListener implements View.OnClickListener {

    final TradePasswordSettingActivity activity;

    PasswordSetupClickListener(TradePasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        IntentUtil.startActivityForResult(activity, NewTimesLoginActivity.class, bundle);
    }
}
