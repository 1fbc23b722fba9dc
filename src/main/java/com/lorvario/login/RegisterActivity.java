/*
 * Registers a new account by phone in two steps. First an SMS code is requested, then the phone
 * and code are checked with verifyCode. Only when the server confirms the code does it clear the
 * app's current user, pass the phone, digested password, login type and code to
 * LoginConfirmAllInfoActivity, and finish. Both requests run as background tasks that disable
 * their button and show a progress dialog, then restore the UI on the main thread. StatHelper
 * events are logged on page entry, code request, code success and the register tap.
 */
package com.lorvario.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.FeedbackActivity;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.PasswordDigest;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

public class RegisterActivity extends TJRBaseActionBarSwipeBackActivity {
	private View rootView;
	private TextView sendButton;// 注册
	Button getCodeButton;// 获取验证码按钮
	private EditText phoneEdit;// 输入手机号码
	private EditText codeEdit;//验证码
	private EditText passwordEdit;// 密码输入框
	private EditText confirmPasswordEdit;// 密码验证
	private TextView feedbackView;//反馈
	private SendCodeTask sendCodeTask;// 获取验证码任务
	private RegisterTask registerTask;// 注册
	/**
	 * Seconds left on the code button. Reset to 60 after each successful code request and shared
	 * with countdownRunnable.
	 */
	int countdown = 60;// 倒计时

	Handler handler = new Handler();
	/**
	 * Built with this activity so it can read countdown and getCodeButton. Posted on handler and
	 * removed in onDestroy.
	 */
	Runnable countdownRunnable = new RegisterCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = createView();

		setContentView(rootView);
		
		// 统计：进入自有手机号注册页面
		StatHelper.trackEventWithProperty(this, "ClickType",
				"ClickType_Android", "MTAPhoneRegToPhonePage");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending countdown post so it cannot touch views after destruction.
		handler.removeCallbacks(countdownRunnable);
	}

	private View createView() {
		// Inflates and wires the views only once, and later calls return the same rootView.
		if (rootView == null) {
			// 绑定事件
			RegisterClickListener buttonClickListener = new RegisterClickListener();
			rootView = ViewUtil.inflate(this, R.layout.login_register);
			
			
			// 初始化 注册按钮
			sendButton = (TextView) rootView.findViewById(R.id.btnSend);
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
			
			getCodeButton.setOnClickListener(buttonClickListener);
			sendButton.setOnClickListener(buttonClickListener);
			
			// The feedback link shares the button listener and opens FeedbackActivity.
			feedbackView = (TextView) rootView.findViewById(R.id.tvFankui);
			feedbackView.setOnClickListener(buttonClickListener);
		}
		return rootView;
	}

	private class RegisterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The code-request event is logged before validation, so taps that fail the phone
			// check are still counted.
			case R.id.btnGetCode: {
				StatHelper.trackEventWithProperty(RegisterActivity.this,
						"ClickType", "ClickType_Android",
						"MTAPhoneRegReqCode");
				requestVerifyCode();
				break;
			}
			case R.id.btnSend: {
				submitRegister();
				break;
			}
			case R.id.btnBack: {
				finish();
				break;
			}
			case R.id.tvFankui: {
				IntentUtil.startActivity((Context) RegisterActivity.this, FeedbackActivity.class, (Bundle) null);
				break;
			}
			}
		}

	}
	
	// 获取验证码
	public void requestVerifyCode() {

		String phone = phoneEdit.getText().toString();

		if (phone == null || "".equals(phone)) {
			AppUtils.showToastWithGravity(this, "手机号码不能为空!",
					Gravity.BOTTOM);
			return;
		}

		// Requires 11 digits beginning with 1. For example, 13812345678 passes and 12345 fails.
		if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(this, "请输入正确手机号码!",
					Gravity.BOTTOM);
			return;
		}

		// Any earlier code task goes to AppUtils.cancelTask, and only the newest one is stored.
		AppUtils.cancelTask(sendCodeTask);
		sendCodeTask = (SendCodeTask) new SendCodeTask().executeTask(new String[] { phone });
	}
	
	// 提交注册
	public void submitRegister() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();

		// Validation stops at the first failing check, and all toasts here appear at the bottom.
		if (phone == null || "".equals(phone)) {
			AppUtils.showToastWithGravity(this, "手机号码不能为空!",
					Gravity.BOTTOM);
			return;
		}
		if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(this, "请输入正确手机号码!",
					Gravity.BOTTOM);
			return;
		}

		if (code == null || "".equals(code)) {
			AppUtils.showToastWithGravity(this, "验证码不能为空!",
					Gravity.BOTTOM);
			return;
		}
		if (password == null || "".equals(password)) {
			AppUtils.showToastWithGravity(this, "密码不能为空!",
					Gravity.BOTTOM);
			return;
		}

		// Accepts 6 to 16 characters, so a 5-character password is rejected.
		if (password.length() < 6 || password.length() > 16) {
			AppUtils.showToastWithGravity(this, "请输入6-15位密码",
					Gravity.BOTTOM);
			return;
		}

		// 密码只允许字母和数字
		if (password != null && !password.matches("[A-Za-z0-9]+$")) {
			AppUtils.showToastWithGravity(
					this,
					"输入密码不能带中文、特殊符号(如:@,*,!,~,空格)",Gravity.BOTTOM);
			return;
		}

		if (!password.equals(confirmPassword)) {
			AppUtils.showToastWithGravity(this, "两次输入密码不一样!",
					Gravity.BOTTOM);
			return;
		}
		AppUtils.cancelTask(registerTask);
		// The task reads phone, password and code from its constructor fields rather than from the
		// execute arguments.
		registerTask = (RegisterTask) new RegisterTask(phone,password,code).executeTask(new String[0]);
	}
	
	// 注册任务
		class RegisterTask extends BaseAsyncTask {
			private String phone;
			private String vcode;
			private String password;
			/**
			 * Set in the background step when verifyCode throws. onRegisterResult then passes it
			 * to HttpErrorHandler instead of parsing the result.
			 */
			private Exception error;

			@Override
			protected Object doInBackground(Object[] params) {
				return requestRegister((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onRegisterResult((String) result);
			}

			public RegisterTask(String phone,String password,String vcode) {
				this.phone = phone;
				this.password = password;
				this.vcode = vcode;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				sendButton.setEnabled(false);
				showProgressDialog("正在验证,请稍等...");
				// 统计：点击自有手机号注册
				StatHelper.trackEventWithProperty(RegisterActivity.this,
						"ClickType", "ClickType_Android", "MTAPhoneRegOnClickPhoneReg");
			}

			/**
			 * Returns the raw response, which is parsed on the main thread in onRegisterResult.
			 */
			protected String requestRegister(String... params) {
				String result = null;
				try {
					String response = UserAccountApi.getInstance().verifyCode(
							phone, vcode);
					result = response;
				} catch (Exception e) {
					error = e;
				}
				return result;
			}

			protected void onRegisterResult(String result) {

				// The error case takes priority. Then a non-null response is parsed, and a null
				// response with no error is treated as a timeout.
				if (error != null) {
					HttpErrorHandler.handleError(RegisterActivity.this, error);
				} else if (result != null) {
					try {
						JSONObject jsonObj = new JSONObject(result);

						if (JsonParamUtil.hasNonEmptyString(jsonObj,
								"success")) {
							if (jsonObj
									.getBoolean("success")) {
								
								//验证成功，跳到完善资料页面
								Bundle b = new Bundle();
								b.putString("userAccount", phone);
								// Only the output of PasswordDigest.encrypt is put in the bundle,
								// not the typed text.
								b.putString("password", PasswordDigest.encrypt(password));
								b.putString("mbEncry", TJrLoginTypeEnum.mb.type());
								b.putString("vcode", vcode);
								
								//清除原用户信息
								getApp().setCurrentUser((User) null);
								IntentUtil.startActivity((Context) RegisterActivity.this, LoginConfirmAllInfoActivity.class,
										b);
								IntentUtil.finishActivity(RegisterActivity.this);

							} else {
								// On a rejected code, the server's msg is shown if present,
								// otherwise a generic failure text.
								if (JsonParamUtil.hasNonEmptyString(jsonObj,
										"msg")) {
									AppUtils.showToastWithGravity(
											RegisterActivity.this, jsonObj
													.getString("msg"),
											Gravity.BOTTOM);
								} else {
									AppUtils.showToastWithGravity(
											RegisterActivity.this, "发送失败",
											Gravity.BOTTOM);
								}
							}
						} else {
							AppUtils.showToastWithGravity(RegisterActivity.this,
									"发送失败", Gravity.BOTTOM);
						}
					} catch (Exception e) {
						AppUtils.showToastWithGravity(RegisterActivity.this, "发送失败",
								Gravity.BOTTOM);
					}

				} else {
					// The code button is re-enabled so the user can request a fresh code after a
					// timeout.
					getCodeButton.setEnabled(true);
					AppUtils.showToastWithGravity(RegisterActivity.this,
							"你的网络不给力,网络超时!", Gravity.BOTTOM);
				}
				// Runs on every path, including after navigating away on success.
				sendButton.setEnabled(true);
				dismissProgressDialog();
			}
		}
		
		// 获取验证码任务
		private class SendCodeTask extends BaseAsyncTask {
			/**
			 * Holds the server msg for the null-result branch of onCodeResult.
			 */
			private String message;

			@Override
			protected Object doInBackground(Object[] params) {
				return requestCode((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onCodeResult((String) result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				getCodeButton.setEnabled(false);
				getCodeButton.setText("正在获取...");
				showProgressDialog(getResources().getString(R.string.load_desc_getcode));
			}

			protected String requestCode(String... params) {
				String result = null;
				try {
					String response = UserAccountApi.getInstance()
							.requestPhoneSms(params[0], "default", getApp().getClientId(RegisterActivity.this));
					// Exceptions from the request or parsing leave result null.
					result = parseResponse(response);
				} catch (Exception e) {

				}
				return result;
			}

			protected void onCodeResult(String result) {
				if (result != null) {
					// "1" starts the 60-second countdown and keeps the button disabled. Any other
					// string is the server's msg and re-enables the button.
					if ("1".equals(result)) {
						getCodeButton.setEnabled(false);
						countdown = 60;
						handler.post(countdownRunnable);
						getCodeButton.setText(countdown + "获取验证码");
						AppUtils.showToastWithGravity(
								RegisterActivity.this,
								"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!",
								Gravity.BOTTOM);
						AppUtils.showToastWithGravity(RegisterActivity.this,
								"获取验证码成功!", Gravity.BOTTOM);
						//统计：获取验证码成功
						StatHelper.trackEventWithProperty(RegisterActivity.this,
								"ClickType", "ClickType_Android", "MTAPhoneRegReqSucCode");
					} else {
						getCodeButton.setEnabled(true);
						getCodeButton.setText("获取验证码");
						AppUtils.showToastWithGravity(RegisterActivity.this,
								result, Gravity.BOTTOM);
					}
				} else {
					getCodeButton.setEnabled(true);
					getCodeButton.setText("获取验证码");
					// message can be set even when result is null, because parseResponse stores
					// msg before reading success, and a throw there leaves result null.
					if (message != null) {
						AppUtils.showToastWithGravity(RegisterActivity.this,
								message, Gravity.BOTTOM);
					} else {
						AppUtils.showToastWithGravity(RegisterActivity.this,
								"获取验证码失败!", Gravity.BOTTOM);
					}
				}
				dismissProgressDialog();
			}

			private String parseResponse(String response) {
				String result = null;
				try {
					if (response == null)
						return result;
					JSONObject jsonObj = new JSONObject(response);
					// Both success and msg must pass hasNonEmptyString, otherwise result stays
					// null.
					if (JsonParamUtil.hasNonEmptyString(jsonObj,
							"success")
							&& JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
						this.message = jsonObj.getString("msg");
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
		}

}
