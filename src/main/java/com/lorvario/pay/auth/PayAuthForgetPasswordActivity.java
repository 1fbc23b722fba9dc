/*
 * Resets the current user's payment password through the phone bound to the account. On create,
 * LoadPhoneTask fetches that phone from the server and shows it in phoneText, and every later step
 * reads the phone from there. The user requests an SMS code through SendCodeTask and
 * parseCodeResult, and a success starts the countdown on the shared handler. The next button then
 * validates phone and code locally and opens PayPasswordActivity with request code 291. The
 * returned password goes to submitReset, which validates again and sends phone, code and password
 * in ResetPayPassTask, finishing the activity when the server reports success.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class PayAuthForgetPasswordActivity extends TJRBaseActionBarSwipeBackActivity {

    private SendCodeTask        getCodeTask;
    private ResetPayPassTask     resetTask;
    private TextView phoneText;
    private EditText      codeEdit;
    private Button              nextButton;
    /**
     * Holds the last password returned by PayPasswordActivity. It can be null when the result
     * Intent has no "password" extra.
     */
    private String password;

    /**
     * getCodeButton, countdownSeconds, handler and countdownRunnable are package-private, and the
     * activity is passed into the countdown runnable's constructor.
     */
    Button              getCodeButton;

    int                        countdownSeconds = 60;
    Handler                    handler          = new Handler();
    Runnable                 countdownRunnable = new ForgetPassCountdown(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_auth_setting_forget_password);
        phoneText = (TextView) findViewById(R.id.edtPhone);
        codeEdit = (EditText) findViewById(R.id.edtCode);
        nextButton = (Button) findViewById(R.id.btnBuy);
        getCodeButton = (Button) findViewById(R.id.btnGetCode);
        ButtonClickListener listener = new ButtonClickListener();
        getCodeButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
        // The phone load starts at once, and no reference to it is kept, so cancelTask cannot stop
        // it.
        new LoadPhoneTask().executeTask(new Void[0]);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnGetCode://点击获取验证码发送请求
                    requestVerifyCode();
                    break;
                case R.id.btnBuy:
                    // The phone comes from the text that LoadPhoneTask wrote. If that load failed
                    // or has not finished, the text is empty and the first check stops here.
                    String phone = phoneText.getText().toString();
                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this, "手机号码不能为空!", Gravity.BOTTOM);
                        return;
                    }
                    if (!phone.matches("^(1)\\d{10}$")) {
                        AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this, "请输入正确手机号码!", Gravity.BOTTOM);
                        return;
                    }

                    if (TextUtils.isEmpty(code)) {
                        AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this, "请输入验证码!", Gravity.BOTTOM);
                        return;
                    }
                    // The code is not sent to the server at this step. It is only checked when
                    // submitReset sends it together with the new password.
                    IntentUtil.startActivityForResult(PayAuthForgetPasswordActivity.this, PayPasswordActivity.class, new Intent(), 291);
                    break;
            }
        }
    }

    /**
     * Because the phone is filled in by the server load rather than typed, the empty-phone toast
     * asks the user to reopen the page.
     */
    public void requestVerifyCode() {
        String phone = phoneText.getText().toString();
        if (phone == null || "".equals(phone)) {
            AppUtils.showToastWithGravity(this, "手机号码不能为空,请从新进入页面获取", Gravity.CENTER);
            return;
        }
        if (!phone.matches("^(1)\\d{10}$")) {
            AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
            return;
        }
        AppUtils.cancelTask(getCodeTask);
        // The single phone number is the only params element that fetchCodeInBackground reads as
        // params[0].
        getCodeTask = (SendCodeTask) new SendCodeTask().executeTask(new String[]{phone});
    }

    /**
     * 发送验证码
     */
    private class SendCodeTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getCodeButton.setEnabled(false);
            getCodeButton.setText("正在获取...");
            PayAuthForgetPasswordActivity.this.showProgressDialog("正在获取验证码,请稍等...");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCodeInBackground((String[])params);
        }

        /**
         * Exceptions are swallowed, so a thrown request and an unusable reply both reach
         * handleCodeResult as null.
         */
        protected String fetchCodeInBackground(String... params) {
            String errorResult = null;
            try {
                String out = UserAccountApi.getInstance().requestPhoneSms(params[0], "noCheck", PayAuthForgetPasswordActivity.this.getApp().getClientId(PayAuthForgetPasswordActivity.this));
                errorResult = parseCodeResult(out);
            } catch (Exception e) {
            }
            return errorResult;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCodeResult((String)result);
        }

        /**
         * A "1" keeps the button disabled and posts the countdown. Other text is shown as the
         * server's reason, and null shows a fixed failure. In the last two cases the button is
         * re-enabled.
         */
        protected void handleCodeResult(String result) {
            if (result != null) {
                if ("1".equals(result)) {
                    getCodeButton.setEnabled(false);
                    countdownSeconds = 60;
                    handler.post(countdownRunnable);
                    getCodeButton.setText(countdownSeconds + "获取验证码");
                    StringBuilder dialogInfo = new StringBuilder();
                    dialogInfo.append("提示：本短信很可能会被本机的安全卫士所拦截，");
                    dialogInfo.append("请暂关闭以接收验证码!");
                    AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this, dialogInfo.toString(), Gravity.CENTER);
                    AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this, "获取验证码成功!", Gravity.CENTER);
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                    AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this,result, Gravity.CENTER);
                }
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
                AppUtils.showToastWithGravity(PayAuthForgetPasswordActivity.this, "获取验证码失败!", Gravity.CENTER);
            }
            PayAuthForgetPasswordActivity.this.dismissProgressDialog();
        }
    }

    /**
     * "1" means the server said success true, and any other non-null value is its "msg". For
     * example, {"success":true,"msg":"sent"} gives "1". A reply missing either key, or one that is
     * not JSON, gives null.
     */
    private String parseCodeResult(String result) {
        String msg = null;
        try {
            JSONObject root = null;
            if (result != null) {
                root = new JSONObject(result);
                if (JsonParamUtil.hasNonEmptyString(root, "success") && JsonParamUtil.hasNonEmptyString(root, "msg")) {
                    boolean sucess = root.getBoolean("success");
                    if (sucess) {
                        msg = "1";
                    } else {
                        msg = root.getString("msg");
                    }
                }
            }
        } catch (Exception e) {
        }
        return msg;
    }

    /**
     * Called only from onActivityResult once a password has come back. It checks phone and code
     * again because either may have changed while PayPasswordActivity was open.
     */
    private void submitReset(String password) {
        String phone = phoneText.getText().toString();
        String code = codeEdit.getText().toString();
        if (phone == null || "".equals(phone)) {
            AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.BOTTOM);
            return;
        }
        if (!phone.matches("^(1)\\d{10}$")) {
            AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.BOTTOM);
            return;
        }
        if (code == null || "".equals(code)) {
            AppUtils.showToastWithGravity(this, "验证码不能为空!", Gravity.BOTTOM);
            return;
        }
        AppUtils.cancelTask(resetTask);
        resetTask = (ResetPayPassTask) new ResetPayPassTask(phone, code, password).executeTask(new Void[0]);
    }

    private class ResetPayPassTask extends BaseAsyncTask{
        private String phone ;
        private String code ;
        private String password ;
        /**
         * Set on the background thread when the request or parsing throws, and read in
         * handleResult to choose HttpErrorHandler.
         */
        private Exception error;
        private String message ;
        public ResetPayPassTask(String phone,String code,String password){
            this.phone= phone;
            this.code = code;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return resetInBackground((Void[])params);
        }

        /**
         * Yields the server's boolean "success" when present. An empty reply or a missing key
         * gives false, and an exception gives false with error set.
         */
        protected Boolean resetInBackground(Void...params){
            try {
                String result = PayApi.getInstance().forgetSecPass(String.valueOf(getApp().getCurrentUser().getUserId()),phone,code,password);
                if (!TextUtils.isEmpty(result)){
                    JSONObject root = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(root, "success")) {

                        if (JsonParamUtil.hasNonEmptyString(root, "msg")) {
                            message = root.getString("msg");
                        }
                        return root.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                error = e;
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
           handleResult((Boolean) result);
        }

        /**
         * The server msg is shown first, whatever the outcome. Success finishes the activity. A
         * failure goes to HttpErrorHandler only when an exception was caught, so a plain false
         * reply with no msg shows nothing.
         */
        protected void handleResult(Boolean result){
            super.onPostExecute(result);
            if (message != null) {
                AppUtils.showShortToast(message, PayAuthForgetPasswordActivity.this);
            }
            PayAuthForgetPasswordActivity.this.dismissProgressDialog();
            if (result != null && result) {
                PayAuthForgetPasswordActivity.this.finish();
            } else if (error != null) {
                HttpErrorHandler.handleError(PayAuthForgetPasswordActivity.this, error);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result Intent shows a toast asking the user to reopen the page. An Intent
        // without the extra still calls submitReset, with a null password.
        switch (requestCode) {
            case 291:
                if (data != null) {
                    password = data.getStringExtra("password");
                    submitReset(password);
                } else {
                    AppUtils.showShortToast("没有获取到密码,请重新进入页面", PayAuthForgetPasswordActivity.this);
                }
                break;
        }
    }


    /**
     * 加载绑定的手机号码
     */
    private class LoadPhoneTask extends BaseAsyncTask {

        private String  message;
        private Exception e;
        private String phone;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadPhoneInBackground((Void[])params);
        }

        /**
         * There are three results: null when anything throws, false for an empty reply or one
         * without "success", and otherwise the server's value. Phone and message are captured
         * before returning.
         */
        protected Boolean loadPhoneInBackground(Void...params) {
            try {
                String response = PayApi.getInstance().intoForget(String.valueOf(getApp().getCurrentUser().getUserId()));
                if (!TextUtils.isEmpty(response)) {
                    JSONObject root = new JSONObject(response);
                    if (JsonParamUtil.hasNonEmptyString(root, "success")) {
                        if (JsonParamUtil.hasNonEmptyString(root, "phone")) {
                            phone= root.getString("phone");
                        }
                        if (JsonParamUtil.hasNonEmptyString(root, "msg")) {
                            message = root.getString("msg");
                        }
                        return root.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLoadResult((Boolean)result);
        }

        /**
         * dismissProgressDialog is called even though onPreExecute opens no dialog here.
         */
        protected void handleLoadResult(Boolean result) {
            super.onPostExecute(result);
            PayAuthForgetPasswordActivity.this.dismissProgressDialog();
            // On success the fetched phone is shown. If the reply had no phone, the field stays
            // null and setText(null) leaves the view empty, so later phone checks fail.
            if (result != null && result) {
                phoneText.setText(phone);
            } else {
                // On failure the server msg, when one was captured, is the only feedback shown.
                if (message != null) {
                    AppUtils.showShortToast(message, PayAuthForgetPasswordActivity.this);
                }
                if (e != null) {
                    HttpErrorHandler.handleError(PayAuthForgetPasswordActivity.this, e);
                }
            }
        }
    }
}
