/*
 * Shows a security-password grid in a dialog and checks each completed entry with the server
 * before handing it on. DialogPasswordListener starts a VerifyTask, which shows the host's
 * progress dialog and sends the dialog's password field and the entry to PayApi.checkSecPass. On a
 * true result it passes the entry to callback.onPasswordResult, and on failure it shows the
 * server's message under the grid. The forget link opens PayAuthForgetPasswordActivity.
 */
package com.lorvario.pay.auth.password;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.pay.auth.PayAuthForgetPasswordActivity;
import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class PasswordDialog extends BaseDialog {
    private Context context;
    GridPasswordView passwordView;
    /**
     * Public and not assigned in this class; checkSecPass receives it as the first argument beside
     * the entered grid value.
     */
    public String password;
    TextView messageView;
    /**
     * Gets the entry only after a true server result; when null, a successful check has no further
     * effect.
     */
    public ResultCallback callback;
    private TextView forgetView;
    /**
     * Latest verification run, cancelled by DialogPasswordListener before a new one starts.
     */
    VerifyTask verifyTask;

    public interface ResultCallback {
        void onPasswordResult(String str);
    }

    // Checks the entered security password on the server.
    class VerifyTask extends BaseAsyncTask {
        /**
         * Server msg from the last response, shown only when the check returns false.
         */
        private String errorMessage;
        private String password;

        public VerifyTask(String password) {
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress UI needs the context to be a TJRBaseActionBarActivity; other contexts
            // verify without it.
            if (context != null && context instanceof TJRBaseActionBarActivity) {
                ((TJRBaseActionBarActivity) PasswordDialog.this.context).showProgressDialog();
            }
        }

        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (context != null && context instanceof TJRBaseActionBarActivity) {
                ((TJRBaseActionBarActivity) PasswordDialog.this.context).dismissProgressDialog();
                // The message is written for an explicit false with a non-null message; a null
                // result or a success leaves the old text.
                if (!(result == null || result.booleanValue() || this.errorMessage == null)) {
                    messageView.setText(this.errorMessage);
                }
            }
            if (result != null && result.booleanValue() && PasswordDialog.this.callback != null) {
                PasswordDialog.this.callback.onPasswordResult(this.password);
            }
        }

        /**
         * An empty body, bad JSON, a missing success key or any exception all yield false, the
         * same outcome as a rejected password.
         */
        protected Boolean verifyPassword(Void... params) {
            try {
                String content = PayApi.getInstance().checkSecPass(PasswordDialog.this.password, this.password);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject result = new JSONObject(content);
                    if (JsonParamUtil.hasNonEmptyString(result, "success")) {
                        // msg is captured before returning so handleResult can show it for a
                        // failed check.
                        if (JsonParamUtil.hasNonEmptyString(result, "msg")) {
                            this.errorMessage = result.getString("msg");
                        }
                        return Boolean.valueOf(result.getBoolean("success"));
                    }
                }
            } catch (Exception e) {
            }
            return Boolean.valueOf(false);
        }

        @Override
        protected Object doInBackground(Object[] params_asArray) {
            return verifyPassword((Void[]) params_asArray);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }
    }

    private class ForgetClickListener implements View.OnClickListener {
        private ForgetClickListener() {
        }

        @Override
        public void onClick(View arg0) {
            // Clicks are acted on only for tvForget.
            switch (arg0.getId()) {
                case R.id.tvForget:
                    IntentUtil.startActivity(PasswordDialog.this.context, PayAuthForgetPasswordActivity.class);
                    return;
                default:
                    return;
            }
        }
    }

    public PasswordDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        ForgetClickListener forgetListener = new ForgetClickListener();
        setContentView(R.layout.pay_auth_password_dialog);
        this.passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
        // Wiring the grid here means that completing the entry is what starts verification.
        this.passwordView.setOnPasswordChangedListener(new DialogPasswordListener(this));
        this.forgetView = (TextView) findViewById(R.id.tvForget);
        this.forgetView.setOnClickListener(forgetListener);
        this.messageView = (TextView) findViewById(R.id.tvMsg);
        getWindow().setSoftInputMode(5);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
