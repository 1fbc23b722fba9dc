/*
 * Takes a phone number and an SMS code and passes both steps to UPGoldTradeManager: the get-code
 * button asks for a code, and the verify button checks it. Both buttons share onClick, which first
 * requires a non-empty phone. The results go to SendCodeCallback and VerifyCodeCallback, each
 * given this activity. The countdown fields (handler, countdown, countdownRunnable) live here, and
 * onDestroy removes any pending countdownRunnable so it does not run after the screen is gone.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.velrodor.tradesdk.UPGoldTradeManager;

/**
 * 黄金交易手机验证
 * The phone number gets an SMS code, and the verified code lets the gold login go on (with the
 * extras this screen was opened with).
 */
public class UPGoldPhoneVerifyActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    Bundle extras;
    TextView getCodeButton;
    int countdown;
    Handler handler = new Handler();
    Runnable countdownRunnable = new CountdownRunnable(this);
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never null afterwards: an empty Bundle stands in when the screen was started without
        // extras.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setContentView(R.layout.upgold_activity_phone_verify);
        actionBar.setTitle("手机验证");
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        codeEdit = (EditText) findViewById(R.id.etSmsCode);
        getCodeButton = (TextView) findViewById(R.id.tvGetCode);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.tvVerify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showShortToast("请输入手机号码", this);
            return;
        }
        if (v.getId() == R.id.tvGetCode) {
            // Disabled before the request so that repeated taps don't ask for several codes.
            // Nothing in this class enables it again.
            getCodeButton.setEnabled(false);
            showProgressDialog();
            UPGoldTradeManager.getTradeManager(this).upGoldRequestSMSCode(phone, new SendCodeCallback(this));
        } else {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                AppUtils.showShortToast("请输入验证码", this);
                return;
            }
            showProgressDialog();
            UPGoldTradeManager.getTradeManager(this).upGoldVerifySMSCode(phone, code, new VerifyCodeCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
