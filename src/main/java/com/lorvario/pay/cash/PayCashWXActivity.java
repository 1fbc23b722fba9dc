/*
 * Shows a withdrawal form: the account holder's name and available amount from the launching
 * intent, an amount field, and links to the withdrawal records screen. The withdraw button rejects
 * an empty amount, then opens an AuthProgressDialog whose result goes to an AuthResultListener.
 * WithdrawTask sends the withdrawToWx request in the background, shows the server's message, and
 * closes both dialogs. On success it broadcasts a pay-ok action and finishes the activity.
 */
package com.lorvario.pay.cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.AuthHttpClient;
import com.lorvario.pay.auth.dialog.AuthProgressDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

public class PayCashWXActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener{
    // 提现钱包
    TextView withdrawToWalletText ;
    // 输入提现金额
    EditText amountInput;
    // 提现金额人民币大写
    TextView uppercaseText;
    private TextView cardHolderText;
    private TextView canWithdrawText;
    private TextView allOutText;
    //认证界面
    AuthProgressDialog authDialog;
    /**
     * Both values come from intent extras in onCreate and are only used to fill the two labels.
     */
    private double cashAmount;
    private String nickname;
    String wxAccount;
    WithdrawTask withdrawTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!=null){
            // "paycash" is read as a double and "wxNickname" as a string, and both come from the
            // same extras bundle.
            cashAmount = getIntent().getExtras().getDouble("paycash");
            nickname = getIntent().getExtras().getString("wxNickname");
        }
        setContentView(R.layout.pay_withdraws_cashwx);
        cardHolderText = (TextView) findViewById(R.id.tvCardHolder);
        amountInput= (EditText) findViewById(R.id.et_input_amount);
        canWithdrawText = (TextView) findViewById(R.id.tv_can_withdraw);
        allOutText = (TextView) findViewById(R.id.tv_all_turn_out);

        uppercaseText = (TextView) findViewById(R.id.tv_uppercase);

        withdrawToWalletText = (TextView) findViewById(R.id.tv_withdraw_2_wallet);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));

        allOutText.setOnClickListener(this);
        withdrawToWalletText.setOnClickListener(this);
        findViewById(R.id.tv_withdraw_record).setOnClickListener(this);

        cardHolderText.setText(nickname);
        // String concatenation prints the double as is, so 12.5 shows as "12.5" and 100 as
        // "100.0", with no fixed decimal places.
        canWithdrawText.setText(cashAmount+"");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提现记录
            case R.id.tv_withdraw_record:
                IntentUtil.startActivity(this,PayCashBillRecordActivity.class);
                break;
            // 提现钱包
            case R.id.tv_withdraw_2_wallet:
                String dataStr =amountInput.getText().toString();
                // Only an empty field is rejected here; the authentication dialog is opened for
                // any other text.
                if (TextUtils.isEmpty(dataStr)) {
                    AppUtils.showToastWithGravity(this, "请输入要提现的金额", Gravity.BOTTOM);
                    return;
                }
                submitWithdraw();

                break;
            //全部转出
            case R.id.tv_all_turn_out:
                // Copies whatever the available-amount label shows into the input, so the text
                // watcher sees it like typed text; an empty label gives "0.00".
                String amount = canWithdrawText.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    amountInput.setText(amount);
                } else {
                    amountInput.setText("0.00");
                }
                break;
            default:
                break;
        }
    }

    private void submitWithdraw() {
        // The dialog is built on the first withdraw tap and reused afterwards, so userId and
        // resultListener are set only once.
        if (authDialog == null) {
            authDialog = new AuthProgressDialog(this);
            authDialog.userId = String.valueOf(getApp().getCurrentUser().getUserId());
            authDialog.resultListener = new AuthResultListener(this);
        }
        // Skips showing while the dialog is already up, for repeated taps, or once the activity is
        // finishing.
        if (!authDialog.isShowing() && !isFinishing()) {
            authDialog.show();
        }
    }

    /**
     * Sends a withdrawToWx request for the current user, using the account number and name given
     * to the constructor, and reports the outcome on the UI thread.
     */
    class WithdrawTask extends BaseAsyncTask<Void, Void, Boolean> {

        private Exception exception;
        private String message;
        private String accountNo;
        private String accountName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           // The progress dialog opened here is always dismissed in onPostExecute, on success and
           // on failure.
           showProgressDialog();
        }

        public WithdrawTask(String accountNo, String accountName) {
            this.accountNo = accountNo;
            this.accountName = accountName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String json = AuthHttpClient
                        .getInstance()
                        .withdrawToWx(getApp().getCurrentUser().getUserId(), accountNo, accountName);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject object = new JSONObject(json);
                    if (JsonParamUtil.hasNonEmptyString(object, "success")) {
                        // "msg" is stored whenever present, so the server's text is shown on
                        // success as well as on failure.
                        if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                            message = object.getString("msg");
                        }
                        return object.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                this.exception = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (message != null) {
                AppUtils.showShortToast(message, PayCashWXActivity.this);
            }
            if (exception != null) {
                AppUtils.showShortToast(message, PayCashWXActivity.this);
            }
            // The authentication dialog is closed whatever the result, so a failed attempt needs a
            // new tap to try again.
            if (PayCashWXActivity.this.authDialog!=null&&PayCashWXActivity.this.authDialog.isShowing()){
                PayCashWXActivity.this.authDialog.dismiss();
            }
            PayCashWXActivity.this.dismissProgressDialog();
            // Only a true result broadcasts the pay-ok action and closes the screen; false or null
            // leaves the form open.
            if (result != null && result) {
                Intent intent = new Intent();
                intent.setAction("com.lorvario.intent.action.INTENT_ACTION_PAY_OK");
                PayCashWXActivity.this.sendBroadcast(intent);
                PayCashWXActivity.this.finish();
            }
        }
    }
}
