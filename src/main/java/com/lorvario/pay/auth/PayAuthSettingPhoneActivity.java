/*
 * Lets the user change the phone number on the payment account in two steps: request an SMS code
 * for the new number, then submit the number and code. SendCodeTask asks UserAccountApi for the
 * code, and parseResult turns the reply into "1" or a server message. On success the code button
 * is disabled and countdownRunnable is posted to handler, with countdown reset to 60. Submitting
 * checks the fields and then opens a PasswordDialog whose callback is a PhoneResultListener.
 * submitPhone checks again, including the password field, and SubmitPhoneTask sends everything to
 * PayApi, returning result code 2184 and finishing on success.
 */
package com.lorvario.pay.auth;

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
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.auth.password.PasswordDialog;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class PayAuthSettingPhoneActivity extends
		TJRBaseActionBarSwipeBackActivity {

	private EditText phoneEdit;

	private EditText codeEdit;

	private Button submitButton;

	Button codeButton;

	private TextView oldPhoneText;

	/**
	 * Taken from the "register_phone" extra and shown as the old number only when present.
	 */
	private String registerPhone;

	/**
	 * Package-private and not assigned in this class; submitPhone refuses to send while it is
	 * empty.
	 */
	String password;

	private PasswordDialog authDialog;

	/**
	 * Shared with countdownRunnable, and reset to 60 each time a code is sent successfully.
	 */
	int countdown = 60;

	/**
	 * Created when the activity is constructed, so it runs posted work such as countdownRunnable
	 * on the UI thread.
	 */
	Handler handler = new Handler();

	Runnable countdownRunnable = new PhoneCountdownTask(this);

	private SendCodeTask sendCodeTask;

	private SubmitPhoneTask submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null && getIntent().getExtras() != null) {
			registerPhone = getIntent().getExtras().getString("register_phone");
		}

		setContentView(R.layout.pay_auth_setting_phone);

		phoneEdit = (EditText) findViewById(R.id.edtPhone);

		codeEdit = (EditText) findViewById(R.id.edtCode);

		submitButton = (Button) findViewById(R.id.btnBuy);

		codeButton = (Button) findViewById(R.id.btnGetCode);

		oldPhoneText = (TextView) findViewById(R.id.tvoldPhone);

		if (registerPhone != null) {
			oldPhoneText.setText(registerPhone);
		}

		ButtonClickListener listener = new ButtonClickListener();

		codeButton.setOnClickListener(listener);
		submitButton.setOnClickListener(listener);

	}

	/**
	 * The code button starts sendVerifyCode, and the submit button checks that phone and code are
	 * filled before asking for the payment password.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// 获取验证码 .
			case R.id.btnGetCode:

				sendVerifyCode();
				break;

			// 提交修改
			case R.id.btnBuy:
				String phoneNumber = phoneEdit.getText().toString();

				// Only emptiness is checked here; the number's format is checked in sendVerifyCode
				// and submitPhone.
				if (phoneNumber == null || "".equals(phoneNumber)) {

					AppUtils.showToastWithGravity(
							PayAuthSettingPhoneActivity.this, "手机号码不能为空!",
							Gravity.CENTER);
				} else {
					String authCode = codeEdit.getText().toString();

					if (TextUtils.isEmpty(authCode)) {
						AppUtils.showToastWithGravity(
								PayAuthSettingPhoneActivity.this, "请输入验证码!",
								Gravity.CENTER);
					} else {
						showAuthDialog();
					}
				}
				break;
			}
		}

	}

	/**
	 * Requests an SMS code for the phone passed as its first parameter, keeping the code button
	 * disabled while the request runs.
	 */
	private class SendCodeTask extends BaseAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			codeButton.setEnabled(false);
			codeButton.setText("正在获取...");
			showProgressDialog((CharSequence) "正在获取验证码,请稍等...");
		}

		/**
		 * Sends the phone with the "noCheck" flag and this device's client id. Any exception is
		 * dropped and reported as null, the same as an unreadable reply.
		 */
		protected String requestCode(String... params) {
			try {

				String json = UserAccountApi.getInstance().requestPhoneSms(
						params[0], "noCheck",
						getApp().getClientId(PayAuthSettingPhoneActivity.this));

				return parseResult(json);

			} catch (Exception e) {

			}

			return null;
		}

		/**
		 * Handles three outcomes: "1" starts the countdown, any other string is the server's
		 * message and re-enables the button, and null shows a generic failure.
		 */
		protected void handleCodeResult(String result) {

			if (result != null) {

				if ("1".equals(result)) {
					codeButton.setEnabled(false);
					countdown = 60;
					// Queues countdownRunnable on the UI thread, and the line below sets the
					// button text to 60 followed by the label.
					handler.post(countdownRunnable);
					codeButton.setText(countdown + "获取验证码");

					AppUtils.showToastWithGravity(
							PayAuthSettingPhoneActivity.this,
							"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!",
							Gravity.CENTER);
					AppUtils.showToastWithGravity(
							PayAuthSettingPhoneActivity.this, "获取验证码成功!",
							Gravity.CENTER);
				} else {
					codeButton.setEnabled(true);
					codeButton.setText("获取验证码");

					AppUtils.showToastWithGravity(
							PayAuthSettingPhoneActivity.this, result,
							Gravity.CENTER);
				}
			} else {
				codeButton.setEnabled(true);
				codeButton.setText("获取验证码");

				AppUtils.showToastWithGravity(
						PayAuthSettingPhoneActivity.this, "获取验证码失败!",
						Gravity.CENTER);
			}

			// The progress dialog is closed last, after whichever branch ran.
			PayAuthSettingPhoneActivity.this.dismissProgressDialog();

		}

		@Override
		protected Object doInBackground(Object[] p) {
			return requestCode((String[]) p);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleCodeResult((String) result);
		}

	}

	/**
	 * The number must be 11 digits starting with 1: a 1 followed by ten digits passes, while ten
	 * digits or a leading 2 is refused with a toast.
	 */
	public void sendVerifyCode() {
		String phone = phoneEdit.getText().toString();

		if (phone == null || "".equals(phone)) {

			AppUtils.showToastWithGravity(PayAuthSettingPhoneActivity.this,
					"手机号码不能为空!", Gravity.CENTER);

		} else if (!phone.matches("^(1)\\d{10}$")) {

			AppUtils.showToastWithGravity(PayAuthSettingPhoneActivity.this,
					"请输入正确手机号码!", Gravity.CENTER);

		} else {

			// The previous code request goes to AppUtils.cancelTask before the new one replaces it
			// in sendCodeTask.
			AppUtils.cancelTask(sendCodeTask);
			sendCodeTask = (SendCodeTask) new SendCodeTask().start(new String[] { phone });
		}

	}

	/**
	 * Returns "1" when "success" is true and the server's "msg" when it is false, but only if both
	 * fields are non-empty. A null reply, a missing field or a parse error gives null.
	 */
	private String parseResult(String json) {

		String result = null;

		try {
			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);

				if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")
						&& JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
					if (jsonObject.getBoolean("success")) {

						result = "1";
					} else {
						result = jsonObject.getString("msg");
					}
				}
			}

		} catch (Exception e) {

		}

		return result;

	}

	/**
	 * Submits the new phone, the SMS code and the password to PayApi for the current user.
	 */
	private class SubmitPhoneTask extends BaseAsyncTask {

		private String phone;

		private String code;

		private String password;

		private String message;

		public SubmitPhoneTask(String phone, String code, String password) {
			super();
			this.phone = phone;
			this.code = code;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			PayAuthSettingPhoneActivity.this.showProgressDialog();

		}

		/**
		 * "msg" is kept whatever "success" says, and an empty reply or missing field returns
		 * false; exceptions are dropped without any report.
		 */
		protected Boolean requestBind(Void... params) {

			try {

				String result = PayApi.getInstance().updatePhone(
						String.valueOf(getApp().getCurrentUser().getUserId()), phone, code,
						password);

				if (!TextUtils.isEmpty(result)) {

					JSONObject jsonObject = new JSONObject(result);

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
							message = jsonObject.getString("msg");
						}

						return jsonObject.getBoolean("success");
					}
				}

			} catch (Exception e) {

			}

			return false;
		}

		/**
		 * Toasts any server message and closes the password and progress dialogs, then on success
		 * reports result code 2184 and finishes.
		 */
		protected void handleResult(Boolean t) {
			super.onPostExecute(t);

			if (message != null) {
				AppUtils.showShortToast(message,
						PayAuthSettingPhoneActivity.this);
			}

			if (authDialog != null && authDialog.isShowing()) {
				authDialog.dismiss();
			}

			PayAuthSettingPhoneActivity.this.dismissProgressDialog();

			if (t != null && t) {
				setResult(2184);
				finish();
			}

		}

		@Override
		protected Object doInBackground(Object[] p) {
			return requestBind((Void[]) p);
		}

		@Override
		protected void onPostExecute(Object t) {
			handleResult((Boolean) t);
		}

	}

	/**
	 * Checks again before sending: a non-empty phone, the 11-digit format, a non-empty code, and a
	 * password already stored in the password field. Each failure shows a bottom toast.
	 */
	final void submitPhone() {

		String phone = phoneEdit.getText().toString();

		String code = codeEdit.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			AppUtils.showToastWithGravity(PayAuthSettingPhoneActivity.this,
					"手机号码不能为空!", Gravity.BOTTOM);
		} else if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(PayAuthSettingPhoneActivity.this,
					"请输入正确手机号码!", Gravity.BOTTOM);
		} else if (TextUtils.isEmpty(code)) {
			AppUtils.showToastWithGravity(PayAuthSettingPhoneActivity.this,
					"验证码不能为空!", Gravity.BOTTOM);
		} else if (TextUtils.isEmpty(password)) {
			AppUtils.showToastWithGravity(PayAuthSettingPhoneActivity.this,
					"没有输入密码，请重新进入页面", Gravity.BOTTOM);
		} else {

			AppUtils.cancelTask(submitTask);
			submitTask = (SubmitPhoneTask) new SubmitPhoneTask(phone, code,
					password).start(new Void[0]);
		}

	}

	/**
	 * Builds one PasswordDialog and reuses it, with the user id as its password field and a
	 * PhoneResultListener callback. It is not shown twice or over a finishing activity.
	 */
	private void showAuthDialog() {

		if (authDialog == null) {
			authDialog = new PasswordDialog(this);

			authDialog.password = String.valueOf(getApp().getCurrentUser().getUserId());

			authDialog.callback = new PhoneResultListener(this);
		}

		if (!authDialog.isShowing() && !isFinishing()) {
			authDialog.show();
		}

	}

}
