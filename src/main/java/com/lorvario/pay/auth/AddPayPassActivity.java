/*
 * Runs the first step of adding a payment password: the user types a phone number, asks for an SMS
 * code, and submits the code for a server check. GetCodeTask sends the SMS request.
 * parseCodeResult turns the JSON reply into "1" for success or into the server's message. On
 * success the countdown runnable is posted to the shared handler while getCodeButton stays
 * disabled. VerifyCodeTask checks phone and code for the current user and, when the server accepts
 * them, starts PayPasswordActivity with request code 291. onActivityResult passes a returned
 * "password" extra to setPayPassword. SetPayPassTask then sends phone, code and password,
 * broadcasts a pay-OK action and finishes with result 1929 on success.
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

public class AddPayPassActivity extends TJRBaseActionBarSwipeBackActivity {

    /**
     * Each task reference is kept so AppUtils.cancelTask can stop an earlier run before a new one
     * starts, so only the latest reply drives the UI.
     */
    private GetCodeTask        getCodeTask;
    private SetPayPassTask     setPassTask;
    private EditText      phoneEdit;
    /**
     * getCodeButton, countdownSeconds, handler and countdownRunnable are package-private, and the
     * activity itself is handed to the countdown runnable's constructor.
     */
    Button              getCodeButton;
    private EditText      codeEdit;
    private Button              submitButton;
    private VerifyCodeTask     verifyTask;
    private View               rootView;

    /**
     * Reset to 60 on every successful code request before the countdown is posted.
     */
    int                        countdownSeconds = 60;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so posted runnables may touch views.
     */
    Handler                    handler          = new Handler();
    Runnable                   countdownRunnable = new AddPayPassCountdown(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in rootView and passed to setContentView only after every
        // listener is attached.
        rootView = View.inflate(this, R.layout.add_pay_pass_step_1, null);
        ButtonClickListener listener = new ButtonClickListener();
        submitButton = (Button)rootView.findViewById(R.id.btnBuy);
        submitButton.setOnClickListener(listener);
        phoneEdit = (EditText)rootView.findViewById(R.id.edtPhone);
        codeEdit = (EditText)rootView.findViewById(R.id.edtCode);
        getCodeButton = (Button)rootView.findViewById(R.id.btnGetCode);
        getCodeButton.setOnClickListener(listener);
        setContentView(rootView);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons; the submit button's id is btnBuy, which is why the
            // verify step is reached through that case.
            switch (v.getId()) {
                case R.id.btnGetCode://点击获取验证码发送请求
                    requestVerifyCode();
                    break;
                case R.id.btnBuy:
                    //点击提交信息显示设置支付密码界面
                    submitVerifyCode();
                    break;
            }
        }
    }

    /**
     * Rejects an empty number and any number that is not exactly 11 digits starting with 1. For
     * example, "12345678901" passes, while "2345678901" (10 digits) and "22345678901" (wrong first
     * digit) each fail with a centered toast.
     */
    public void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        if (phone == null || "".equals(phone)) {
            AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.CENTER);
            return;
        }
        if (!phone.matches("^(1)\\d{10}$")) {
            AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
            return;
        }
        AppUtils.cancelTask(getCodeTask);
        getCodeTask = (GetCodeTask) new GetCodeTask().executeTask(new String[]{phone});
    }

    private class GetCodeTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getCodeButton.setEnabled(false);
            getCodeButton.setText("正在获取...");
            AddPayPassActivity.this.showProgressDialog("正在获取验证码,请稍等...");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because requestVerifyCode hands executeTask a String[] holding only
            // the phone.
            return fetchCodeInBackground((String[])params);
        }

        /**
         * Any exception leaves the result null, which handleCodeResult reports as a generic
         * failure and uses to re-enable the button.
         */
        protected String fetchCodeInBackground(String... params) {
            String errorResult = null;
            try {
                String out = UserAccountApi.getInstance().requestPhoneSms(params[0], "noCheck", AddPayPassActivity.this.getApp().getClientId(AddPayPassActivity.this));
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
         * There are three outcomes: "1" starts the countdown and keeps the button disabled; any
         * other text is the server message and re-enables the button; null re-enables it with a
         * fixed failure toast.
         */
        protected void handleCodeResult(String result) {
            if (result != null) {
                if ("1".equals(result)) {
                    getCodeButton.setEnabled(false);
                    countdownSeconds = 60;
                    handler.post(countdownRunnable);
                    // Shows the starting count next to the label at once, before the posted
                    // runnable first runs.
                    getCodeButton.setText(countdownSeconds + "获取验证码");
                    StringBuilder dialogInfo = new StringBuilder();
                    dialogInfo.append("提示：本短信很可能会被本机的安全卫士所拦截，");
                    dialogInfo.append("请暂关闭以接收验证码!");
                    AppUtils.showToastWithGravity(AddPayPassActivity.this, dialogInfo.toString(), Gravity.CENTER);
                    AppUtils.showToastWithGravity(AddPayPassActivity.this, "获取验证码成功!", Gravity.CENTER);
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                    AppUtils.showToastWithGravity(AddPayPassActivity.this,result, Gravity.CENTER);
                }
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
                AppUtils.showToastWithGravity(AddPayPassActivity.this, "获取验证码失败!", Gravity.CENTER);
            }
            // The progress dialog opened in onPreExecute is dismissed on every branch.
            AddPayPassActivity.this.dismissProgressDialog();
        }
    }

    /**
     * Returns null when the reply is null, is not JSON, or lacks a non-empty "success" or "msg".
     * Otherwise it returns "1" for success true and the msg text for false. For example,
     * {"success":false,"msg":"busy"} gives "busy". {"success":true} with no msg gives null, so
     * handleCodeResult shows the generic failure.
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
     * Repeats the phone checks of requestVerifyCode but toasts at the bottom, and also requires a
     * non-empty code before starting a verify request.
     */
    public void submitVerifyCode() {
        String phone = phoneEdit.getText().toString();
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
        AppUtils.cancelTask(verifyTask);
        verifyTask = (VerifyCodeTask) new VerifyCodeTask(phone, code).executeTask(new String[0]);
    }

    /**
     * Phone and code travel through the constructor, so the task is executed with an empty params
     * array.
     */
    class VerifyCodeTask extends BaseAsyncTask{
        private String phone;
        private String code;
        /**
         * Written on the background thread and read in onPostExecute, letting handleVerifyResult
         * route exceptions to HttpErrorHandler instead of the JSON branch.
         */
        private Exception error;
        public VerifyCodeTask (String phone, String code){
            this.phone = phone;
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            submitButton.setEnabled(false);
            AddPayPassActivity.this.showProgressDialog("正在验证,请稍等...");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return verifyInBackground((String[])params);
        }

        protected String verifyInBackground(String... params) {
            String result = null;
            try {
                // Any exception here, including one from the user lookup, ends in error and leaves
                // result null.
                result = PayApi.getInstance().checkPhone(String.valueOf(getApp().getCurrentUser().getUserId()),phone,code);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleVerifyResult((String)result);

        }

        /**
         * The order of checks matters: a stored exception wins, then a non-null reply is parsed,
         * and a null reply with no exception is reported as a network timeout.
         */
        protected void handleVerifyResult(String result) {
            if (error != null) {
                HttpErrorHandler.handleError(AddPayPassActivity.this, error);
            } else if (result != null) {
                try {
                    JSONObject root = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(root, "success")) {
                        boolean success = root.getBoolean("success");
                        // Only success true opens PayPasswordActivity. A false reply shows the
                        // server msg if present, otherwise a fixed failure toast, as does a reply
                        // without "success" or one that fails to parse.
                        if (success) {
                            //验证通过，跳转到设置支付密码页面
                            IntentUtil.startActivityForResult(AddPayPassActivity.this, PayPasswordActivity.class, new Intent(), 291);
                        } else if (JsonParamUtil.hasNonEmptyString(root, "msg")) {
                            AppUtils.showToastWithGravity(AddPayPassActivity.this,root.getString("msg"), Gravity.BOTTOM);
                        }else {
                            AppUtils.showToastWithGravity(AddPayPassActivity.this, "发送失败", Gravity.BOTTOM);
                        }
                    }else {
                        AppUtils.showToastWithGravity(AddPayPassActivity.this, "发送失败", Gravity.BOTTOM);
                    }
                } catch (Exception e) {
                    AppUtils.showToastWithGravity(AddPayPassActivity.this, "发送失败", Gravity.BOTTOM);
                }
            }else {
                // On the timeout branch the get-code button is also re-enabled.
                getCodeButton.setEnabled(true);
                AppUtils.showToastWithGravity(AddPayPassActivity.this, "你的网络不给力,网络超时!", Gravity.BOTTOM);
            }
            // The submit button and dialog are reset on every path, including after
            // PayPasswordActivity has been started.
            submitButton.setEnabled(true);
            AddPayPassActivity.this.dismissProgressDialog();
        }
    }

    /**
     * Phone and code are read from the fields again at this point, not kept from the verify step,
     * so any edit made since then is what gets sent. Nothing is validated here.
     */
    public void setPayPassword(String pass){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        AppUtils.cancelTask(setPassTask);
        setPassTask = (SetPayPassTask) new SetPayPassTask(phone,code,pass).executeTask(new Void[0]);
    }

    private class SetPayPassTask extends BaseAsyncTask{
        private String phone ;
        private String code ;
        private String password ;
        /**
         * Filled in the background whenever the reply carries a non-empty "msg", on success as
         * well as on failure, and shown by handleResult.
         */
        private String message;
        public SetPayPassTask(String phone,String code,String password){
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
            return setPassInBackground((Void[])params);
        }

        /**
         * Returns the server's "success" value only when that key is present and non-empty. An
         * empty reply, a missing key or any exception each give false.
         */
        protected Boolean setPassInBackground(Void...params){
            try {
                String result = PayApi.getInstance().addPayPass(String.valueOf(getApp().getCurrentUser().getUserId()),phone,code,password);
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
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
           handleResult((Boolean)result);
        }

        /**
         * The message toast comes before the dialog is dismissed. The null check on result guards
         * the unboxing of the Boolean.
         */
        protected void handleResult(Boolean result){
            super.onPostExecute(result);
            if (message != null) {
                AppUtils.showShortToast(message, AddPayPassActivity.this);
            }
            AddPayPassActivity.this.dismissProgressDialog();
            if (result != null && result) {
                Intent newPayAuth = new Intent();
                // Broadcasts the pay-OK action so other components can react. setResult(1929) must
                // come before finish for the caller to receive that code.
                newPayAuth.setAction("com.lorvario.intent.action.INTENT_ACTION_PAY_OK");
                sendBroadcast(newPayAuth);
                AddPayPassActivity.this.setResult(1929);
                AddPayPassActivity.this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code: a result of 291 with a non-null "password" extra
        // starts setPayPassword, and any other result or a missing extra does nothing.
        switch (resultCode) {
            case 291:
                if (data != null && data.getStringExtra("password") != null) {
                    setPayPassword(data.getStringExtra("password"));
                }
                break;
        }
    }
}
