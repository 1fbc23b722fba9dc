/*
 * Lets a signed-in user attach a phone number, or replace the bound one, by requesting an SMS code
 * and then submitting the phone, code and a password. Button clicks go to getVerifyCode and
 * bindPhone, which check the fields and start one of three background tasks. Each task calls the
 * account API off the main thread, reduces the JSON reply to a short status string, and passes it
 * to its result handler on the main thread. The jumpType extra read in onCreate chooses between
 * the bind path and the update path. A single Handler drives the code countdown, and its pending
 * callbacks are removed in onDestroy.
 */
package com.lorvario.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.PasswordDigest;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class BindPhoneActivity extends TJRBaseActionBarSwipeBackActivity
{
    private View rootView;
    Button getCodeButton;
    private Button bindButton;
    private EditText phoneEdit;
    EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private GetCodeTask getCodeTask;
    private BindPhoneTask bindPhoneTask;
    private UpdateBindPhoneTask updateBindPhoneTask;
    /** 判断绑定跳转的页面： updateBindPhone 更新手机号码*/
    private String jumpType;
    private String registerPhone;//绑定的手机号码

    /**
     * Seconds left before another code may be requested. It is reset to 60 after every successful
     * SMS request, just before countdownRunnable is posted.
     */
    int countdown = 60;
    /**
     * Main-thread handler that runs countdownRunnable. The same instance is used in onDestroy, so
     * the removal there finds the pending posts.
     */
    Handler handler = new Handler();
    /**
     * Built once with this activity, so every post schedules the same runnable object and a single
     * removeCallbacks clears it.
     */
    Runnable countdownRunnable = new BindPhoneCountdownTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both fields stay null when the activity is started without extras, which sends bindPhone
        // down the plain bind path.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            jumpType=getIntent().getExtras().getString("jumpType");
            registerPhone = getIntent().getExtras().getString("register_phone");
        }
        setContentView(createContentView());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ensures that no countdown step is still queued once the activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    private View createContentView()
    {
        // The view tree is inflated and wired only on the first call; later calls return the
        // cached root.
        if (rootView == null)
        {
            // One listener is shared by both buttons, and its onClick picks the action by view id.
            ButtonClickListener listener = new ButtonClickListener();

            rootView = View.inflate(this, R.layout.bind_phone, null);
            bindButton = (Button) rootView.findViewById(R.id.btnBindPhone);//绑定
            getCodeButton = (Button) rootView.findViewById(R.id.btnGetCode);//输入手机号码点击获取验证码
            phoneEdit = (EditText) rootView.findViewById(R.id.edtPhone);
            codeEdit = (EditText) rootView.findViewById(R.id.edtCode);
            codeEdit.setOnKeyListener(new BindPhoneKeyListener(this));
            passwordEdit = (EditText) rootView.findViewById(R.id.edtPassword);
            confirmPasswordEdit = (EditText) rootView.findViewById(R.id.edtConfigPassword);
            getCodeButton.setOnClickListener(listener);
            bindButton.setOnClickListener(listener);
        }
        return rootView;
    }

    public void getVerifyCode()
    {
        String phone = phoneEdit.getText().toString();
        // An empty field is rejected before the format check. The pattern needs exactly eleven
        // digits starting with 1: "12345678901" passes, while "2345678901" (ten digits, leading 2)
        // gets the format toast.
        if (phone == null || "".equals(phone))
        {
            AppUtils.showToastWithGravity(this,"手机号码不能为空!", Gravity.CENTER);
        } else if (!phone.matches("^(1)\\d{10}$"))
        {
            AppUtils.showToastWithGravity(this,"请输入正确手机号码!", Gravity.CENTER);
        } else
        {
            // Any earlier code request is cancelled first, so only one GetCodeTask is tracked at a
            // time. The phone reaches the task as params[0].
            AppUtils.cancelTask(getCodeTask);
            getCodeTask = (GetCodeTask) new GetCodeTask().executeTask(new String[]{phone});

        }
    }

    /**
     * Returns "1" when success is true and otherwise the server's msg text. Returns null when the
     * reply is null or unparsable, or when either key fails JsonParamUtil.hasNonEmptyString;
     * callers treat null as a failed request.
     */
    private String parseResponse(String response)
    {
        try
        {
            if (response != null)
            {
                JSONObject json = new JSONObject(response);
                if (JsonParamUtil.hasNonEmptyString(json, "success") && JsonParamUtil.hasNonEmptyString(json, "msg"))
                {
                    return json.getBoolean("success") ? "1" : json.getString("msg");
                }
            }
        } catch (Exception e)
        {}
        return null;
    }

    public void bindPhone()
    {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        // Checks run in order and stop at the first failure, so each tap shows one toast at most:
        // phone present, phone format, code, password present, length, characters, then match with
        // the confirmation.
        if (phone == null || "".equals(phone))
        {
            AppUtils.showToastWithGravity(this,"手机号码不能为空!", Gravity.CENTER);
        } else if (!phone.matches("^(1)\\d{10}$"))
        {
            AppUtils.showToastWithGravity(this,"请输入正确手机号码!", Gravity.CENTER);
        } else if (code == null || "".equals(code))
        {
            AppUtils.showToastWithGravity(this,"验证码不能为空!", Gravity.CENTER);
        }
        else if (password == null || "".equals(password))
        {
            AppUtils.showToastWithGravity(this,"密码不能为空!", Gravity.CENTER);
        }
        else if (password.length() < 6 || password.length() > 16)
        {
            // A length outside 6 to 16 characters lands here; for example, the 5-character
            // password "abc12" is rejected.
            AppUtils.showToastWithGravity(this,"请输入6-15位密码", Gravity.CENTER);
        }
        else if (password != null && !password.matches("[A-Za-z0-9]+$"))
        {
            // matches() must cover the whole string, so "abc123" passes, while "abc 123" or any
            // non-ASCII character reaches this toast.
            AppUtils.showToastWithGravity(this,"输入密码不能带中文、特殊符号(如:@,*,!,~,空格)", Gravity.CENTER);
        }
        else if (!password.equals(confirmPassword))
        {
            AppUtils.showToastWithGravity(this,"两次输入密码不一样!", Gravity.CENTER);
        } else
        {
            // The update path sends four values, including the phone passed in as register_phone.
            // The bind path sends only phone, password and code, in that order, and the tasks read
            // these by index.
            if("updateBindPhone".equals(jumpType)){//更新绑定手机号码
                AppUtils.cancelTask(updateBindPhoneTask);
                updateBindPhoneTask = (UpdateBindPhoneTask) new UpdateBindPhoneTask().executeTask(new String[]{phone,password,code,registerPhone});
            }else{
                AppUtils.cancelTask(bindPhoneTask);
                bindPhoneTask = (BindPhoneTask) new BindPhoneTask().executeTask(new String[]{phone,password,code});
            }
        }
    }

    /**
     * Requests an SMS code for params[0]. The button and progress dialog states set in
     * onPreExecute are restored in handleCodeResult.
     */
    private class GetCodeTask extends BaseAsyncTask
    {

        @Override
        protected Object doInBackground(Object[] params)
        {
            return requestVerifyCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleCodeResult((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Disabled before the request so a second tap cannot start another one while this one
            // runs.
            getCodeButton.setEnabled(false);
            getCodeButton.setText("正在获取...");
            showProgressDialog("正在获取验证码,请稍等...");
        }

        protected String requestVerifyCode(String... params)
        {
            String result = null;
            try
            {
                // Any exception here leaves result null, which the handler reports as a failed
                // code request.
                String response = UserAccountApi.getInstance().requestPhoneSms(params[0], "default", getApp()
                   .getClientId(BindPhoneActivity.this));
                result = parseResponse(response);
            } catch (Exception e)
            {}
            return result;
        }

        protected void handleCodeResult(String result)
        {
            if (result != null)
            {
                // On "1" the button stays disabled and the countdown starts at 60, shown as
                // "60获取验证码". Any other non-null string is the server message and is shown as is.
                if ("1".equals(result))
                {
                    getCodeButton.setEnabled(false);
                    countdown = 60;
                    handler.post(countdownRunnable);
                    getCodeButton.setText(countdown + "获取验证码");
                    AppUtils.showToastWithGravity(BindPhoneActivity.this,"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!", Gravity.CENTER);
                    AppUtils.showToastWithGravity(BindPhoneActivity.this,"获取验证码成功!", Gravity.CENTER);
                } else
                {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                    AppUtils.showToastWithGravity(BindPhoneActivity.this,result, Gravity.CENTER);
                }
            } else
            {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
                AppUtils.showToastWithGravity(BindPhoneActivity.this,"获取验证码失败!", Gravity.CENTER);
            }
            // Runs on every branch, so the dialog opened in onPreExecute is always closed.
            dismissProgressDialog();
        }

    }

    /**
     * Binds a new phone to the current user. It reports "1" on success, "-1" on failure with an
     * optional server message, and null on any exception or on a reply without a usable success
     * key.
     */
    private class BindPhoneTask extends BaseAsyncTask
    {
        /**
         * Set only by requestBindPhone, for a failed reply that carries msg. It is read by
         * handleBindResult after doInBackground finishes.
         */
        private String serverMessage;

        @Override
        protected Object doInBackground(Object[] params)
        {
            return requestBindPhone((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleBindResult((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            bindButton.setEnabled(false);
            showProgressDialog(getResources().getString(R.string.sending_date_message));
        }

        protected String requestBindPhone(String... params)
        {
            try
            {
                // Reads bindPhone's array by index: params[2] is the code, params[0] the phone,
                // and params[1] the password, digested with PasswordDigest before sending, next to
                // a fixed "mb" value.
                String response = UserCenterApi.getInstance().addBindAccount(String.valueOf(getApp().getCurrentUser().getUserId()), "mb", params[2],
                   params[0], PasswordDigest.digest(params[1]), null);

                JSONObject json = new JSONObject(response);
                if (JsonParamUtil.hasNonEmptyString(json, "success"))
                {
                    if (json.getBoolean("success"))
                    {
                        return "1";
                    }
                    if (JsonParamUtil.hasNonEmptyString(json, "msg"))
                    {
                        serverMessage = json.getString("msg");
                    }
                    return "-1";
                }
            } catch (Exception e)
            {}
            return null;
        }

        protected void handleBindResult(String result)
        {
            if (result != null)
            {
                if ("1".equals(result))
                {
                    AppUtils.showToastWithGravity(BindPhoneActivity.this,"绑定成功!", Gravity.BOTTOM);
                    // After a successful bind, the home screen is started and pending action 3 is
                    // set on the application object.
                    IntentUtil.startHome(BindPhoneActivity.this);
                    getApp().setPendingAction(3);
                } else if ("-1".equals(result))
                {
                    if (serverMessage != null)
                    {
                        AppUtils.showToastWithGravity(BindPhoneActivity.this, serverMessage, Gravity.CENTER);
                    } else
                    {
                        AppUtils.showToastWithGravity(BindPhoneActivity.this,"绑定失败", Gravity.CENTER);
                    }
                }
            } else
            {
                // A null result means the request threw or the reply lacked success, and both
                // cases are reported as a network timeout.
                getCodeButton.setEnabled(true);
                AppUtils.showToastWithGravity(BindPhoneActivity.this,"你的网络不给力,网络超时!", Gravity.CENTER);
            }
            // Re-enabled on every outcome, undoing onPreExecute.
            bindButton.setEnabled(true);
            dismissProgressDialog();
        }

    }

    /**
     * Replaces the bound phone using the four-value array from bindPhone: phone, password, code
     * and the previously registered phone.
     */
    private class UpdateBindPhoneTask extends BaseAsyncTask
    {

        @Override
        protected Object doInBackground(Object[] params)
        {
            return requestUpdateBindPhone((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleUpdateResult((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            bindButton.setEnabled(false);
            showProgressDialog(getResources().getString(R.string.sending_date_message));
        }

        protected String requestUpdateBindPhone(String... params)
        {
            try
            {
                // Arguments go in the order user id, new phone, code, password, registered phone,
                // so the argument order differs from the array order.
                String response= UserCenterApi.getInstance().updateBindPhone(getApp().getCurrentUser().getUserId(),params[0],params[2],params[1],params[3]);
                JSONObject json = new JSONObject(response);
                if (JsonParamUtil.hasNonEmptyString(json, "success"))
                {
                    // A false success yields the server's retCode string when present, else "-1".
                    // For example, a retCode of "-3" later produces the already-bound message.
                    return json.getBoolean("success") ? "1" : (JsonParamUtil.hasNonEmptyString(json, "retCode") ? json.getString("retCode") : "-1");
                }
            } catch (Exception e)
            {
            }
            return null;
        }

        protected void handleUpdateResult(String result)
        {
            if (result != null)
            {
                if ("1".equals(result))
                {
                    AppUtils.showToastWithGravity(BindPhoneActivity.this,"绑定成功!", Gravity.BOTTOM);
                    IntentUtil.startHome(BindPhoneActivity.this);
                    getApp().setPendingAction(3);
                }else if ("-1".equals(result))
                {
                    AppUtils.showToastWithGravity(BindPhoneActivity.this,"绑定失败!", Gravity.CENTER);
                } else
                {
                    // Any retCode other than -2 and -3 falls back to this generic failure text.
                    String errorMsg = "绑定失败!";
                    if ("-2".equals(result)){
                        errorMsg = "验证码错误,绑定失败!";
                    }else if ("-3".equals(result))
                    {
                        errorMsg = "该手机号码已绑定或注册账号!";
                    }
                    AppUtils.showToastWithGravity(BindPhoneActivity.this, errorMsg,Gravity.CENTER);
                }
            } else
            {
                getCodeButton.setEnabled(true);
                AppUtils.showToastWithGravity(BindPhoneActivity.this,"你的网络不给力,网络超时!", Gravity.CENTER);
            }
            bindButton.setEnabled(true);
            dismissProgressDialog();
        }
    }

    private class ButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Dispatches on the id of the clicked view; ids without a case are ignored.
            switch (v.getId())
            {
                case R.id.btnGetCode:
                    getVerifyCode();
                    break;
                case R.id.btnBindPhone:
                    bindPhone();
                    break;
                case R.id.btnBack:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // After the default back handling, the pending code and bind requests are cancelled and
        // the home screen is started.
        super.onBackPressed();
        AppUtils.cancelTask(getCodeTask);
        AppUtils.cancelTask(bindPhoneTask);
        IntentUtil.startHome(this);
    }
}
