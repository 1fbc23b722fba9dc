/*
 * Resets a forgotten password by phone. One button requests an SMS code, and another submits the
 * phone, code and new password. Each request runs as a background task whose string result drives
 * the UI: "1" means success, another non-null string is a server message, and null is a failure.
 * After a code is sent, countdown is set to 60 and countdownRunnable is posted on handler, which
 * onDestroy clears. A successful reset opens LoginActivity with clear-top and finishes this
 * screen.
 */
package com.lorvario.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * 忘记密码修改
 */
public class LoginPasswordActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Built once by createView and reused on later calls.
	 */
	private View rootView;
	private Button sendButton;// 确定
	Button getCodeButton;// 获取验证码按钮
	private EditText phoneEdit;// 输入手机号码
	private EditText codeEdit;//验证码
	private EditText passwordEdit;// 密码输入框
	private EditText confirmPasswordEdit;// 密码验证
	private GetCodeTask getCodeTask;// 获取验证码任务
	private UpdatePasswordTask updateTask;// 修改密码任务
	/**
	 * Seconds left on the code button. Reset to 60 each time a code is sent, and shared with
	 * countdownRunnable, which is constructed with this activity.
	 */
	int countdown = 60;// 倒计时

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and
	 * countdownRunnable runs on the UI thread.
	 */
	Handler handler = new Handler();
	Runnable countdownRunnable = new SmsCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = createView();

		setContentView(rootView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes any pending post of countdownRunnable so it cannot run against a destroyed
		// activity.
		handler.removeCallbacks(countdownRunnable);
	}

	private View createView() {
		// Inflates and wires the views only on the first call.
		if (rootView == null) {
			// 绑定事件
			ButtonClickListener buttonClickListener = new ButtonClickListener();
			rootView = ViewUtil.inflate(this, R.layout.login_chance_password);
			
			// 初始化 确定按钮
			sendButton = (Button) rootView.findViewById(R.id.btnSend);
			// 初始化 获取验证码按钮
			getCodeButton = (Button) rootView.findViewById(R.id.btnGetCode);
			// 初始化手机号码输入框
			phoneEdit = (EditText) rootView.findViewById(R.id.edtPhone);
			// 初始化验证码输入框
			codeEdit = (EditText) rootView.findViewById(R.id.edtCode);
			//初始化密码 输入框
			passwordEdit = (EditText) rootView.findViewById(R.id.edtPassword);
			// 初始化密码验证
			confirmPasswordEdit = (EditText) rootView.findViewById(R.id.edtConfigPassword);
			
			// One listener serves both buttons and dispatches on the clicked view's id.
			getCodeButton.setOnClickListener(buttonClickListener);
			sendButton.setOnClickListener(buttonClickListener);
		}
		return rootView;
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGetCode: {
				requestVerifyCode();
				break;
			}
			case R.id.btnSend: {
				submitNewPassword();
				break;
			}
			}
		}

	}
	
	public void requestVerifyCode() {
		String phone = phoneEdit.getText().toString();

		if (phone == null || "".equals(phone)) {
			AppUtils.showToastWithGravity(this, "手机号码不能为空!",
					Gravity.CENTER);
			return;
		}

		// Requires exactly 11 digits starting with 1. For example, 13812345678 passes, while
		// 1381234567 (10 digits) and 23812345678 fail.
		if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(this, "请输入正确手机号码!",
					Gravity.CENTER);
			return;
		}
		// Any earlier request is handed to AppUtils.cancelTask before the field is replaced, so
		// only the newest task is kept.
		AppUtils.cancelTask(getCodeTask);
		getCodeTask = (GetCodeTask) new GetCodeTask().executeTask(new String[] { phone });
	}
	
	// 获取验证码的响应结果解析
	private String parseResult(String response) {
		// Returns "1" when success is true and the msg text when it is false. Returns null when
		// the response is null, msg is absent or null, success fails the check, or parsing throws.
		// Note that msg must be present even on success.
		String result = null;
		try {
			if (response == null)
				return result;
			JSONObject jsonObj = new JSONObject(response);
			if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")
					&& jsonObj.has("msg") && !jsonObj.isNull("msg")) {
				if (jsonObj.getBoolean("success") == true) {
					result = "1";
				} else {
					result = jsonObj.getString("msg");
				}
			}

		} catch (Exception ex) {
		}
		return result;
	}
	
	/**
	 * Sends the SMS request off the UI thread, then updates the code button and dialog from
	 * onPostExecute.
	 */
	private class GetCodeTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchCode((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCodeResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disables the button before the request so it cannot be tapped again while waiting.
			getCodeButton.setEnabled(false);
			getCodeButton.setText("正在获取...");
			showProgressDialog("正在获取验证码,请稍等...");
		}

		protected String fetchCode(String... params) {
			String result = null;
			try {
				String response = UserAccountApi.getInstance().requestPhoneSms(
						params[0], "forgetPass", getApp().getClientId(LoginPasswordActivity.this));
				// Any exception from the request or from parsing leaves result null, which
				// onCodeResult reports as a generic failure.
				result = parseResult(response);
			} catch (Exception e) {

			}
			return result;
		}

		protected void onCodeResult(String result) {
			// On "1" the button stays disabled and the countdown starts from 60. Any other string
			// is shown as the server's message and re-enables the button, and a null result does
			// the same with a fixed failure text.
			if (result != null) {
				if ("1".equals(result)) {
					getCodeButton.setEnabled(false);
					countdown = 60;
					handler.post(countdownRunnable);
					getCodeButton.setText(countdown + "获取验证码");
					AppUtils.showToastWithGravity(
							LoginPasswordActivity.this,
							"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!",
							Gravity.CENTER);
					AppUtils.showToastWithGravity(LoginPasswordActivity.this,
							"获取验证码成功!", Gravity.CENTER);
				} else {
					getCodeButton.setEnabled(true);
					getCodeButton.setText("获取验证码");
					AppUtils.showToastWithGravity(LoginPasswordActivity.this,
							result, Gravity.CENTER);
				}
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				AppUtils.showToastWithGravity(LoginPasswordActivity.this,
						"获取验证码失败!", Gravity.CENTER);
			}
			// Closes the dialog opened in onPreExecute on every path.
			dismissProgressDialog();
		}
	}
	
	// 提交修改的密码
	public void submitNewPassword() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String newPassword = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		// Checks run in order, and the first one that fails shows its toast and stops the submit.
		if (phone == null || "".equals(phone)) {
			AppUtils.showToastWithGravity(this, "手机号码不能为空!",
					Gravity.CENTER);
			return;
		}
		if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(this, "请输入正确手机号码!",
					Gravity.CENTER);
			return;
		}
		if (code == null || "".equals(code)) {
			AppUtils.showToastWithGravity(this, "验证码不能为空!",
					Gravity.CENTER);
			return;
		}
		if (newPassword == null || "".equals(newPassword)) {
			AppUtils.showToastWithGravity(this, "新密码不能为空!",
					Gravity.CENTER);
			return;
		}
		// Only lengths 6 through 16 pass, so 5 or 17 characters are rejected.
		if (newPassword.length() < 6 || newPassword.length() > 16) {
			AppUtils.showToastWithGravity(this, "请输入6-15位新密码",
					Gravity.CENTER);
			return;
		}
		// 密码只允许字母和数字
		if (newPassword != null && !newPassword.matches("[A-Za-z0-9]+$")) {
			AppUtils.showToastWithGravity(this,
					"输入新密码不能带中文、特殊符号(如:@,*,!,~,空格)",Gravity.CENTER);
			return;
		}
		if (!newPassword.equals(confirmPassword)) {
			AppUtils.showToastWithGravity(this, "两次输入密码不一样!",
					Gravity.CENTER);
			return;
		}

		// The argument order phone, code, new password must match params[0], params[1] and
		// params[2] in updatePassword.
		AppUtils.cancelTask(updateTask);
		updateTask = (UpdatePasswordTask) new UpdatePasswordTask().executeTask(new String[] {
				phone, code, newPassword });
	}
	
	// 修改密码任务
		class UpdatePasswordTask extends BaseAsyncTask {
			@Override
			protected Object doInBackground(Object[] params) {
				return updatePassword((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onUpdateResult((String) result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				sendButton.setEnabled(false);
				showProgressDialog(getResources().getString(R.string.sending_date_message));
			}

			/**
			 * Maps the response to "1" on success, or to the message text or "-1" on failure.
			 * Returns null when success fails the check or anything throws, including a request
			 * that returns null.
			 */
			protected String updatePassword(String... params) {
				try {

					String phone = params[0];
					String code = params[1];
					String newPassword = params[2];

					String response = UserAccountApi.getInstance()
							.updateForgetPassword(phone, code, newPassword,
									getApp().getClientId(LoginPasswordActivity.this));

					JSONObject jsonObj = new JSONObject(response);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
						return jsonObj.getBoolean("success") ? "1" : (JsonParamUtil.hasNonEmptyString(jsonObj, "message")
										? jsonObj.getString("message") : "-1");
					}
				} catch (Exception ex) {
				}
				return null;
			}

			protected void onUpdateResult(String result) {
				// A null result is shown as a network timeout. The code button is re-enabled here,
				// and sendButton below on every path.
				if (result == null) {
					getCodeButton.setEnabled(true);
					AppUtils.showToastWithGravity(LoginPasswordActivity.this,
							"你的网络不给力,网络超时!", Gravity.CENTER);
				} else if ("1".equals(result)) {
					AppUtils.showToastWithGravity(LoginPasswordActivity.this,
							"更新密码成功!", Gravity.BOTTOM);
					// 进入登录页面
					IntentUtil.startActivityClearTop(
							LoginPasswordActivity.this, LoginActivity.class,
							new Bundle());
					IntentUtil.finishActivity(LoginPasswordActivity.this);
				} else if ("-1".equals(result)) {
					AppUtils.showToastWithGravity(LoginPasswordActivity.this,
							"更新密码失败!", Gravity.CENTER);
				} else {
					AppUtils.showToastWithGravity(LoginPasswordActivity.this,
							result, Gravity.CENTER);
				}
				sendButton.setEnabled(true);
				dismissProgressDialog();
			}
		}

}
