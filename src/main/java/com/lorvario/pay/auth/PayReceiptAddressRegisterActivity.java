/*
 * Collects phone, SMS code, receiver name and address to set up pay security with a delivery
 * address. The get-code button runs GetCodeTask, which requests an SMS and, on success, posts the
 * countdownRunnable. The next button validates the form and runs VerifyCodeTask to check the code.
 * A verified code opens PayPasswordActivity with request code 291. A returned password reaches
 * submitWithPassword through onActivityResult, and its RegisterReceiptTask sends everything. On
 * success it broadcasts a pay-OK action, sets result 2184 and finishes.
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
import com.lorvario.zxing.client.ViewfinderView;

import org.json.JSONObject;

public class PayReceiptAddressRegisterActivity extends TJRBaseActionBarSwipeBackActivity {

	private View contentView;
	private Button nextButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText nameEdit;
	private EditText addressEdit;
	private GetCodeTask codeTask;
	private VerifyCodeTask verifyTask;
	Button getCodeButton;
	/**
	 * Built in the constructor as an AddressCountdownTask and posted by GetCodeTask after a
	 * successful SMS request.
	 */
	Runnable countdownRunnable;
	// 计数器
	int countdownSeconds = 60;
	/**
	 * Created when the activity is constructed, so it is bound to the constructing thread's
	 * looper.
	 */
	Handler handler = new Handler();
	private RegisterReceiptTask submitTask;

	public PayReceiptAddressRegisterActivity() {
		countdownRunnable = new AddressCountdownTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = ViewfinderView.inflate(this, R.layout.pay_receipt_address_register, null);
		// One listener serves both buttons and dispatches on the view id.
		ReceiptClickListener listener = new ReceiptClickListener();

		nextButton = (Button) contentView.findViewById(R.id.btnNext);
		nextButton.setOnClickListener(listener);
		phoneEdit = (EditText) contentView.findViewById(R.id.edtPhone);
		codeEdit = (EditText) contentView.findViewById(R.id.edtCode);
		nameEdit = (EditText) contentView.findViewById(R.id.edName);
		addressEdit = (EditText) contentView.findViewById(R.id.etAdress);
		getCodeButton = (Button) contentView.findViewById(R.id.btnGetCode);
		getCodeButton.setOnClickListener(listener);
		
		setContentView(contentView);
	}

	public void requestCode() {
		String phone = phoneEdit.getText().toString();
		if (phone != null && !"".equals(phone)) {
			// Accepts exactly eleven digits beginning with 1, such as 12345678901. Anything else
			// gets a format toast.
			if (phone.matches("^(1)\\d{10}$")) {
				// The previous task goes to AppUtils.cancelTask before codeTask is replaced, so
				// the field holds only the newest request.
				AppUtils.cancelTask(codeTask);
				codeTask = (GetCodeTask) new GetCodeTask().startTask(new String[] { phone });
			} else {
				AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "请输入正确手机号码!", Gravity.CENTER);
			}
		} else {
			AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "手机号码不能为空!", Gravity.CENTER);
		}
	}

	private class GetCodeTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] objs) {
			// Bridges the untyped BaseAsyncTask signature to the typed overload below by casting.
			// requestCode passes a String array holding the phone.
			return doInBackground((String[]) objs);
		}

		@Override
		protected void onPostExecute(Object object) {
			onPostExecute((String) object);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays disabled on success so the countdown can run on it. The failure
			// branches below re-enable it.
			getCodeButton.setEnabled(false);
			getCodeButton.setText("正在获取...");
			showProgressDialog("正在获取验证码,请稍等...");
		}

		protected String doInBackground(String... params) {
			String status = null;
			try {
				// Any exception leaves status null, which onPostExecute reports as a generic
				// failure.
				status = parseResult(UserAccountApi.getInstance().requestPhoneSms(params[0], "noCheck",
						getApp().getClientId(PayReceiptAddressRegisterActivity.this)));
			} catch (Exception e) {

			}
			return status;
		}

		protected void onPostExecute(String result) {
			if (null != result) {
				// parseResult returns "1" only for success true. Any other non-null value is the
				// server's msg and is shown as the toast.
				if ("1".equals(result)) {
					getCodeButton.setEnabled(false);
					// Resetting before posting makes a repeated request restart at 60 seconds.
					countdownSeconds = 60;
					handler.post(countdownRunnable);
					getCodeButton.setText(countdownSeconds + "获取验证码");
					AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this,
							"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!", Gravity.CENTER);
					AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "获取验证码成功!", Gravity.CENTER);

				} else {
					getCodeButton.setEnabled(true);
					getCodeButton.setText("获取验证码");
					AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, result, Gravity.CENTER);
				}
			} else {
				// Null means the call threw, returned null, or the reply lacked a usable success
				// or msg.
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "获取验证码失败!",
						Gravity.CENTER);
			}
			dismissProgressDialog();
		}

	}

	// 成功时返回 "1"，失败时返回服务端的提示信息
	private String parseResult(String jsonData) {
		// Stays null when jsonData is null, parsing throws, or JsonParamUtil.hasNonEmptyString
		// rejects either key.
		String result = null;
		try {
			if (null != jsonData) {
				JSONObject jsonObj = new JSONObject(jsonData);
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")
						&& JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
					// getBoolean accepts a boolean or the strings "true"/"false". Any other value
					// throws and leaves result null.
					if (jsonObj.getBoolean("success")) {
						result = "1";
					} else {
						result = jsonObj.getString("msg");
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	private class ReceiptClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// btnNext validates and verifies the code, and btnGetCode requests an SMS.
			switch (v.getId()) {
			case R.id.btnNext:
				submit();

				break;

			case R.id.btnGetCode:
				requestCode();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks run in order: phone present, phone format, code present, name and address present,
	 * then their length limits. The first failure shows a toast and stops.
	 */
	public void submit() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();

		String name = nameEdit.getText().toString();
		String address = addressEdit.getText().toString();
		// Spaces are removed before the empty and 70-character checks, so a space-only address
		// counts as empty. submitWithPassword reads the field again with its spaces kept.
		address = address.replace(" ", "");

		if (phone != null && !"".equals(phone)) {
			if (phone.matches("^(1)\\d{10}$")) {
				if (code != null && !"".equals(code)) {

					if (TextUtils.isEmpty(name)) {
						AppUtils.showShortToast("请输入收货人姓名", this);
					} else if (TextUtils.isEmpty(address)) {
						AppUtils.showShortToast("请输入收货地址", this);
					} else if (!TextUtils.isEmpty(name) && name.length() > 20) {
						AppUtils.showShortToast("收货人姓名不能超过20个字符", this);
					} else if (!TextUtils.isEmpty(address) && address.length() > 70) {
						AppUtils.showShortToast("收货地址不能超过70个字符", this);
					} else {
						AppUtils.cancelTask(verifyTask);
						// Phone and code go in through the constructor, so the empty array only
						// satisfies startTask.
						verifyTask = (VerifyCodeTask) new VerifyCodeTask(phone, code).startTask(new String[0]);
					}

				} else {
					AppUtils.showShortToast("验证码不能为空!", this);
				}
			} else {
				AppUtils.showShortToast("请输入正确手机号码!", this);
			}
		} else {
			AppUtils.showShortToast("手机号码不能为空!", this);
		}
	}

	/**
	 * Checks the SMS code on the server for the current user. A success reply moves on to the
	 * password screen.
	 */
	class VerifyCodeTask extends BaseAsyncTask {

		private String code;
		private String phone;
		private Exception exception;

		public VerifyCodeTask(String phone, String code) {
			this.phone = phone;
			this.code = code;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Disabled during the check and re-enabled at the end of every onPostExecute path.
			nextButton.setEnabled(false);
			showProgressDialog("正在验证,请稍等...");
		}

		@Override
		protected Object doInBackground(Object[] param) {
			return doInBackground((String[]) param);
		}

		@Override
		protected void onPostExecute(Object value) {
			onPostExecute((String) value);
		}

		protected String doInBackground(String... params) {
			String result = null;
			try {
				// A thrown exception is kept so onPostExecute can pass it to HttpErrorHandler
				// instead of reporting a timeout.
				result = PayApi.getInstance().checkPhone(
						String.valueOf(getApp().getCurrentUser().getUserId()), phone, code);
			} catch (Exception e) {
				exception = e;
				result = null;
			}
			return result;
		}

		protected void onPostExecute(String result) {
			// An exception takes priority. Otherwise a non-null reply is parsed, and only a null
			// reply is reported as a network timeout.
			if (exception != null) {
				HttpErrorHandler.handleError(PayReceiptAddressRegisterActivity.this, exception);
			} else if (null != result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
						if (jsonObj.getBoolean("success")) {
							// Request code 291. The chosen password comes back through
							// onActivityResult.
							IntentUtil.startActivityForResult(PayReceiptAddressRegisterActivity.this, PayPasswordActivity.class, new Intent(), 291);
						} else {
							if (JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
								String msg = jsonObj.getString("msg");
								AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this,
										msg, Gravity.BOTTOM);
							} else {
								AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "发送失败",
										Gravity.BOTTOM);
							}
						}

					} else {
						AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "发送失败",
								Gravity.BOTTOM);
					}

				} catch (Exception ex) {
					AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "发送失败", Gravity.BOTTOM);
				}
			} else {
				// The get-code button is enabled again here as well as the next button.
				getCodeButton.setEnabled(true);
				AppUtils.showToastWithGravity(PayReceiptAddressRegisterActivity.this, "你的网络不给力,网络超时!",
						Gravity.BOTTOM);
			}
			nextButton.setEnabled(true);
			dismissProgressDialog();
		}

	}

	/**
	 * Reads the fields again at send time, so the values on screen when the password returns are
	 * what get sent.
	 */
	public void submitWithPassword(String password) {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String name = nameEdit.getText().toString();

		String address = addressEdit.getText().toString();
		AppUtils.cancelTask(submitTask);
		submitTask = (RegisterReceiptTask) new RegisterReceiptTask(phone, code, password, name, address).startTask(new Void[0]);

	}

	/**
	 * Sends phone, code, pay password, name and address to set up pay security with the address.
	 * It yields true only when the reply's success is true.
	 */
	private class RegisterReceiptTask extends BaseAsyncTask {
		private String code;
		private String payPassword;
		private String phone;
		private String message;
		private Exception exception;

		private String receiverName;
		private String address;

		public RegisterReceiptTask(String phone, String code, String payPassword, String receiverName,
				String address) {
			this.phone = phone;
			this.code = code;
			this.payPassword = payPassword;
			this.receiverName = receiverName;
			this.address = address;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return doInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected Boolean doInBackground(Void... params) {
			// Starts false, so an empty reply, a missing success key or any exception yields
			// false.
			Boolean result = false;
			try {
				String resultStr = PayApi.getInstance().addPaySecurityForAddr(String.valueOf(getApp().getCurrentUser().getUserId()), phone, code, payPassword, receiverName, address);
				if (!TextUtils.isEmpty(resultStr)) {
					JSONObject jsonObj = new JSONObject(resultStr);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {

						if (JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
							// msg is captured for success and failure alike and toasted in
							// onPostExecute.
							message = jsonObj.getString("msg");
						}
						result = jsonObj.getBoolean("success");
					}
				}
			} catch (Exception e) {
				exception = e;
			}
			return result;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The server message shows first, then any exception goes to HttpErrorHandler. Both
			// happen if getBoolean throws after msg was read.
			if (message != null) {
				AppUtils.showShortToast(message, PayReceiptAddressRegisterActivity.this);
			}
			if (exception != null) {
				HttpErrorHandler.handleError(PayReceiptAddressRegisterActivity.this, exception);
			}
			dismissProgressDialog();
			if (result != null && result) {
				Intent intent = new Intent();
				// Sends the pay-OK broadcast, returns result code 2184 to the caller and closes.
				intent.setAction("com.lorvario.intent.action.INTENT_ACTION_PAY_OK");
				sendBroadcast(intent);
				setResult(2184);
				finish();
			}
		}

	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the result code is 291 and the data carries a non-null "password" extra.
		// Anything else is ignored.
		switch (resultCode) {
		case 291: {
			if (data != null) {
				if (data.getStringExtra("password") != null) {

					submitWithPassword(data.getStringExtra("password"));
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
