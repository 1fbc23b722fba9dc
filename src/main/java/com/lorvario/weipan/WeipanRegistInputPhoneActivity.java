/*
 * Collects a phone number and an SMS verification code, then checks whether that number already
 * has an account. The get-code button runs GetCodeTask, which requests an SMS and, on success,
 * resets countdown and posts countdownRunnable through handler. The next button runs
 * VerifyCodeTask. Only if the server reports success does it call checkRegistered. Its
 * CheckPhoneTask opens WeipanWebViewActivity, with the phone in the weipan_phone extra, when the
 * number is not yet registered. The three tasks share the activity's progress dialog and report
 * failures as toasts or through HttpErrorHandler.
 */
package com.lorvario.weipan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;

import org.json.JSONObject;

public class WeipanRegistInputPhoneActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    private EditText phoneEdit, codeEdit;
    Button getCodeButton;
    private TextView nextButton;
    private CheckPhoneTask checkPhoneTask;
    private GetCodeTask getCodeTask;
    private VerifyCodeTask verifyCodeTask;
    /**
     * Seconds shown on the get-code button. GetCodeTask.showResult resets it to 60 after each
     * successful code request, and countdownRunnable is built with this activity.
     */
    int countdown = 60;
    Handler handler = new Handler();
    /**
     * Receives this activity and is first posted to handler only after a successful code request,
     * never at creation.
     */
    Runnable countdownRunnable = new PhoneCodeCountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weipan_register);
        phoneEdit = (EditText) findViewById(R.id.edtPhone);
        codeEdit = (EditText) findViewById(R.id.edtCode);
        getCodeButton = (Button) findViewById(R.id.btnGetCode);
        getCodeButton.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetCode:
                // 获取短信验证码
                String phoneText = phoneEdit.getText().toString().trim();
                // Input is trimmed first, so surrounding spaces are accepted. The pattern then
                // needs exactly 11 digits starting with 1: 13800001111 passes, while 1380000111
                // (10 digits) or 23800001111 fails.
                if (TextUtils.isEmpty(phoneText)) {
                    AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.CENTER);
                } else if (!phoneText.matches("^(1)\\d{10}$")) {
                    AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
                } else {
                    requestCode(phoneText);
                }
                break;

            case R.id.btnNext:

                // The phone checks are repeated here, so a number edited after the code was sent
                // is validated again. The code is only checked for being non-empty; its format is
                // left to the server.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.CENTER);
                } else if (!phone.matches("^(1)\\d{10}$")) {
                    AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
                } else {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        AppUtils.showToastWithGravity(this, "请输入验证码!", Gravity.CENTER);
                    } else {
                        verifyCode(phone, code);
                    }
                }
                break;
        }

    }

    private void verifyCode(String phone, String code) {

        // The old task reference goes to AppUtils.cancelTask before the field is replaced, so
        // verifyCodeTask names the most recently launched task. requestCode and checkRegistered
        // follow the same pattern.
        AppUtils.cancelTask(verifyCodeTask);
        verifyCodeTask = (VerifyCodeTask) new VerifyCodeTask().executeTask(new String[]{phone, code});
    }

    private void requestCode(String phoneText) {
        AppUtils.cancelTask(getCodeTask);
        getCodeTask = (GetCodeTask) new GetCodeTask().executeTask(new String[]{phoneText});
    }

    // 检查该手机号码是否已经注册
    private void checkRegistered(String phone) {
        AppUtils.cancelTask(checkPhoneTask);
        checkPhoneTask = (CheckPhoneTask) new CheckPhoneTask(phone).executeTask(new Void[0]);
    }

    /**
     * Asks the server whether phone has an account. The boolean passed on is the return code's
     * success, while alreadyRegistered decides which branch handleResult takes.
     */
    class CheckPhoneTask extends BaseAsyncTask {
        private Exception exception;
        private String message = null;
        private int code;
        private String phone = null;
        /**
         * Starts true, so a successful response without data.status is handled as an
         * already-registered number.
         */
        private boolean alreadyRegistered = true;

        public CheckPhoneTask(String phone) {
            super();
            this.phone = phone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return checkPhone((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        protected Boolean checkPhone(Void... params) {
            try {
                String result = WeipanHttp.getInstance().getTelExistUrl(
                        getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), phone);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
                        message = json.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(json, "data")) {
                        JSONObject dataJson = json.getJSONObject("data");
                        if (JsonParamUtil.hasNonEmptyString(dataJson, "status")) {
                            alreadyRegistered = dataJson.getBoolean("status");
                        }
                    }
                    if (JsonParamUtil.hasNonEmptyString(json, "code")) {
                        code = json.getInt("code");
                    }
                }
                // code stays 0 when the body is empty or lacks a code field, so the outcome then
                // rests on how WeipanReturnCodeEnum.isSuccess treats 0.
                return WeipanReturnCodeEnum.isSuccess(code);
            } catch (Exception e) {
                // Any network or JSON error is kept for handleResult, and false is returned, which
                // routes it to HttpErrorHandler instead of a message toast.
                exception = e;
            }
            return false;
        }

        /**
         * On success with an unregistered number, the dialog is dismissed here before
         * WeipanWebViewActivity opens. On failure, an exception takes priority over the server
         * message, so only one is shown.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (alreadyRegistered) {
                    dismissProgressDialog();
                    AppUtils.showShortToast("该号码已经注册", WeipanRegistInputPhoneActivity.this);
                } else {
                    // 未注册，跳转到注册页面
                    dismissProgressDialog();
                    Bundle b = new Bundle();
                    b.putString("weipan_phone", phone);
                    IntentUtil.startActivity((Context) WeipanRegistInputPhoneActivity.this, WeipanWebViewActivity.class, b);
                }
            } else {
                dismissProgressDialog();
                if (exception != null) {
                    HttpErrorHandler.handleError(WeipanRegistInputPhoneActivity.this, exception);
                } else if (!TextUtils.isEmpty(message)) {
                    AppUtils.showShortToast(message, WeipanRegistInputPhoneActivity.this);
                }
            }
        }
    }

    // 验证手机验证码
    class VerifyCodeTask extends BaseAsyncTask {
        /**
         * phone is recorded inside verify from params[0], so handleResult can pass the verified
         * number to checkRegistered.
         */
        private Exception exception;
        private String message;
        private String phone;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return verify((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        protected Boolean verify(String... params) {
            try {
                phone = params[0];
                String result = UserAccountApi.getInstance().verifyCodeNoCheck(params[0], params[1]);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
                        message = json.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(json, "success")) {
                        // Only a present success field can yield true. A missing field, an empty
                        // body or an exception all fall through to false.
                        return json.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The progress dialog is left open here. CheckPhoneTask shows it again in
                // onPreExecute and dismisses it in every branch of its handleResult.
                checkRegistered(phone);
            } else {
                dismissProgressDialog();
                if (exception != null) {
                    HttpErrorHandler.handleError(WeipanRegistInputPhoneActivity.this, exception);
                } else if (!TextUtils.isEmpty(message)) {
                    AppUtils.showShortToast(message, WeipanRegistInputPhoneActivity.this);
                }
            }
        }
    }

    private class GetCodeTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled for the whole request, so repeated taps cannot start
            // overlapping SMS requests. showResult re-enables it only on failure.
            getCodeButton.setEnabled(false);
            getCodeButton.setText("正在获取...");
            showProgressDialog("正在获取验证码,请稍等...");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected String fetchCode(String... params) {
            String ret = null;
            try {
                // An exception from the request leaves ret null, which showResult reports with the
                // generic failure toast.
                ret = UserAccountApi.getInstance().requestPhoneSms(params[0], "noCheck", getApp().getClientId(WeipanRegistInputPhoneActivity.this));
                ret = parseResponse(ret);
            } catch (Exception e) {
            }
            return ret;
        }

        protected void showResult(String result) {
            if (result != null) {
                // "1" is the marker parseResponse returns for success. Any other non-null string
                // is the server's msg and becomes the toast text.
                if ("1".equals(result)) {
                    getCodeButton.setEnabled(false);
                    // Reset before posting, so each successful request restarts the countdown from
                    // 60 rather than continuing an earlier one.
                    countdown = 60;
                    handler.post(countdownRunnable);
                    getCodeButton.setText("" + countdown + "获取验证码");
                    AppUtils.showToastWithGravity(WeipanRegistInputPhoneActivity.this, "获取验证码成功!", Gravity.CENTER);
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                    AppUtils.showToastWithGravity(WeipanRegistInputPhoneActivity.this, result, Gravity.CENTER);
                }
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
                AppUtils.showToastWithGravity(WeipanRegistInputPhoneActivity.this, "获取验证码失败!", Gravity.CENTER);
            }
            dismissProgressDialog();
        }

        /**
         * Maps the reply to three outcomes: "1" when success is true, the msg text when it is
         * false, and null when the body is null, parsing fails or either field is missing. Both
         * fields must be present even for a successful reply.
         */
        private String parseResponse(String ret) {
            String msg = null;
            try {
                if (ret != null) {
                    JSONObject jsonObject = new JSONObject(ret);
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")
                            && JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
                        boolean succ = jsonObject.getBoolean("success");
                        if (succ) {
                            msg = "1";
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    }
                }
            } catch (Exception e) {
            }
            return msg;
        }
    }

}
