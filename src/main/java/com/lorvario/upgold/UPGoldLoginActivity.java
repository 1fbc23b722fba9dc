/*
 * Collects the gold account and trade password, checks neither is blank after trimming, and hands
 * them to the trade SDK's login with a LoginResponseCallback that also knows the account.
 * startLogin reports the account to the app's own server on a background task and only logs
 * failures.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.UpGoldApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.config.UpGoldPrefs;
import com.lorvario.web.CommonWebViewActivity;
import com.velrodor.tradesdk.UPGoldTradeManager;

/**
 * 黄金交易账户登录
 * The gold account and its trade password go to the trade SDK. A phone that is
 * not verified yet is sent to UPGoldPhoneVerifyActivity first (the SDK refuses a login without
 * the code a verification gives), which comes back here with the same extras. The extras
 * "packageName" and "className" name the screen to open after the login; all extras are handed
 * on to it.
 */
public class UPGoldLoginActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    String pkgName;
    String clsName;
    Bundle intentExtras;
    private EditText accountEdit;
    private EditText pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle so the getString calls below return null instead of
        // failing on a missing extras bundle.
        intentExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        pkgName = intentExtras.getString("packageName");
        clsName = intentExtras.getString("className");
        // The verification screen takes over with the same extras and this one finishes before any
        // layout is set.
        if (!UPGoldTradeManager.getTradeManager(this).phoneNumberVerified()) {
            IntentUtil.startActivity(this, UPGoldPhoneVerifyActivity.class, intentExtras);
            finish();
            return;
        }
        setContentView(R.layout.upgold_activity_login);
        actionBar.setTitle("黄金账户登录");
        accountEdit = (EditText) findViewById(R.id.etGoldAccount);
        pwdEdit = (EditText) findViewById(R.id.etGoldPwd);
        // Pre-fills the account last stored in UpGoldPrefs.
        accountEdit.setText(UpGoldPrefs.getUserAccount(this));
        findViewById(R.id.tvGoldLogin).setOnClickListener(this);
        TextView forgetView = (TextView) findViewById(R.id.tvForgetPwd);
        // The forgot-password button is hidden when the home screen has not stored a URL.
        forgetView.setVisibility(TextUtils.isEmpty(UpGoldPrefs.getForgetPwdUrl(this)) ? View.GONE : View.VISIBLE);
        forgetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvForgetPwd) {
            Bundle extras = new Bundle();
            extras.putString("urls", UpGoldPrefs.getForgetPwdUrl(this));
            extras.putString("title", "忘记密码");
            IntentUtil.startActivity(this, CommonWebViewActivity.class, extras);
            return;
        }
        // Both fields are trimmed, so input of only spaces counts as empty.
        String account = accountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            AppUtils.showShortToast("请输入黄金账户", this);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppUtils.showShortToast("请输入交易密码", this);
            return;
        }
        showProgressDialog();
        UPGoldTradeManager.getTradeManager(this).upGoldLogin(account, pwd, new LoginResponseCallback(this, account));
    }

    /** This screen only logs in (type 0). */
    int getLoginType() {
        return 0;
    }

    /** Tells the app's server which gold account the user logged in with. */
    void startLogin(String loginType, final String account, final String userName) {
        // The user id is read here on the calling thread, so doInBackground only uses final
        // locals.
        final String userId = String.valueOf(getCurrentUserId());
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    UpGoldApi.getInstance().requestLoginUpdate(userId, account, userName);
                } catch (Exception e) {
                    AppUtils.logMessage(2, "requestLoginUpdate: " + e.getMessage());
                }
                return null;
            }
        }.executeTask();
    }
}
