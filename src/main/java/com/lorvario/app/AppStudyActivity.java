/*
 * Drives a phone-binding screen for the current user. onCreate checks the locally stored phone: if
 * one exists, the screen closes and PhoneUtil takes over; if not, a delayed runnable is scheduled
 * while the advert image covers the screen. Three background tasks share the activity's views and
 * progress dialog: GetCodeTask asks the server to send an SMS code, BindPhoneTask submits phone
 * plus code, and LoadPhoneTask asks the server for an already bound phone. A successful bind or
 * lookup saves the phone through BrotherSwitchStore before handing it to
 * PhoneUtil.handleBoundPhone.
 */
package com.lorvario.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.PhoneUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.util.settings.BrotherSwitchStore;

import org.json.JSONObject;

public class AppStudyActivity extends TJRBaseActionBarActivity {

	private Button btnBindPhone;
	Button btnGetCode;
	private EditText edtPhone;
	EditText edtCode;
	private GetCodeTask getCodeTask;
	private BindPhoneTask bindPhoneTask;
	LoadPhoneTask loadPhoneTask;

	/**
	 * Value shown on the code button after a successful request; reset to 60 each time a code is
	 * sent.
	 */
	int recordTime = 60;
	/**
	 * Runs on the thread that creates the activity, so posted runnables can touch the views.
	 */
	Handler handler = new Handler();
	private ImageView ivAdvert;
	/**
	 * Posted once from onCreate with a 2000 ms delay and removed in onDestroy.
	 */
	private Runnable loadPhoneRunnable = new PhoneCheckRunnable(this);
	/**
	 * Posted by GetCodeTask only after the server confirms the SMS was sent.
	 */
	Runnable codeRunnable = new CodeCheckRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ButtonClickListener mListener = new ButtonClickListener();
		setContentView(R.layout.app_study);
		// The action bar stays hidden and the advert visible until LoadPhoneTask finds no bound
		// phone.
		actionBar.hide();
		ivAdvert = (ImageView) findViewById(R.id.ivADvert);
		ivAdvert.setVisibility(View.VISIBLE);

		btnBindPhone = (Button) findViewById(R.id.btnBindPhone);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtCode = (EditText) findViewById(R.id.edtCode);

		edtCode.setOnKeyListener(new EnterKeyListener(this));
		btnGetCode.setOnClickListener(mListener);
		btnBindPhone.setOnClickListener(mListener);
		String phone = BrotherSwitchStore.getPhone(getApp(), getApp().getCurrentUser().getUserId());
		// An empty stored phone means the server must be asked; a stored phone skips the network
		// entirely.
		if(TextUtils.isEmpty(phone)){
			handler.postDelayed(loadPhoneRunnable, 2000);
		}else{
			IntentUtil.finishActivity(this);
			PhoneUtil.handleBoundPhone(this, phone);
		}
	}

	public void requestCode() {
		String phone = edtPhone.getText().toString();
		if ((null == phone) || ("".equals(phone))) {
			AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.CENTER);
			return;
		}

		// Accepts exactly 11 digits starting with 1: "10000000000" passes, while a 10-digit string
		// or one starting with 2 fails.
		if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
			return;
		}

		// Cancels any request still running, so repeated taps leave at most one GetCodeTask in the
		// field.
		AppUtils.cancelTask(getCodeTask);
		getCodeTask = (GetCodeTask) new GetCodeTask().start(phone);
	}

	/**
	 * Maps a server reply to "1" for success or the server's msg for failure. It returns null for
	 * a null or unparsable reply, and when either key fails JsonParamUtil.hasNonEmptyString. So a
	 * success reply without msg still yields null and is shown as a failure.
	 */
	private String parseResponse(String str) {
		if (null == str) {
			return null;
		}
		String errorMsg = null;
		try {
			JSONObject newObj = new JSONObject(str);
			if (JsonParamUtil.hasNonEmptyString(newObj, "success")
					&& JsonParamUtil.hasNonEmptyString(newObj, "msg")) {
				errorMsg = newObj.getBoolean("success") ? "1" : newObj
						.getString("msg");
			}
		} catch (Exception e) {
		}
		return errorMsg;
	}

	public void bindPhone() {
		String phone = edtPhone.getText().toString();
		String code = edtCode.getText().toString();
		if ((null == phone) || ("".equals(phone))) {
			AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.CENTER);
			return;
		}

		if (!phone.matches("^(1)\\d{10}$")) {
			AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
			return;
		}

		if ((null == code) || ("".equals(code))) {
			AppUtils.showToastWithGravity(this, "验证码不能为空!", Gravity.CENTER);
			return;
		}

		// Same single-task rule as requestCode, applied to the bind request.
		AppUtils.cancelTask(bindPhoneTask);
		bindPhoneTask = (BindPhoneTask) new BindPhoneTask().start(phone, code);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		IntentUtil.finishActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending server check from firing after the screen is gone; running tasks are
		// cancelled next.
		handler.removeCallbacks(loadPhoneRunnable);
		AppUtils.cancelTask(getCodeTask);
		AppUtils.cancelTask(bindPhoneTask);
		AppUtils.cancelTask(loadPhoneTask);
	}

	/**
	 * Reports "1" for success, "-1" for a server refusal, and null when the call or JSON parsing
	 * throws.
	 */
	private class BindPhoneTask extends BaseAsyncTask<String, Void, String> {
		private String phone;
		private String errorMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btnBindPhone.setEnabled(false);
			showProgressDialog(getResources().getString(R.string.sending_date_message));
		}

		protected String bindPhoneInBackground(String... params) {
			String ret = null;
			try {
				phone = params[0];
				String resultStr = AccountApi.getInstance().bindPhone(getApp().getCurrentUser().getUserId(), phone, params[1]);
				JSONObject jsob = new JSONObject(resultStr);
				if (JsonParamUtil.hasNonEmptyString(jsob, "success")) {
					// msg is captured whether or not success is true, but it is only shown on
					// "-1".
					if (JsonParamUtil.hasNonEmptyString(jsob, "msg")) {
						errorMsg = jsob.getString("msg");
					}
					if (jsob.getBoolean("success")) {
						ret = "1";
					} else {
						ret = "-1";
					}
				}
			} catch (Exception e) {
			}
			return ret;
		}

		@Override
		protected String doInBackground(String... params) {
			return bindPhoneInBackground(params);
		}

		/**
		 * A null result is treated as a network timeout and re-enables the code button; on "-1"
		 * with no msg, no toast appears. The bind button and dialog are restored in every case.
		 */
		protected void onBindResult(String result) {
			if (null != result) {
				if ("1".equals(result)) {
					// The phone saved here is the one captured in the background step, not the
					// current text field.
					BrotherSwitchStore.savePhone(getApp(), phone, getApp().getCurrentUser().getUserId());
					IntentUtil.finishActivity(AppStudyActivity.this);
					PhoneUtil.handleBoundPhone(AppStudyActivity.this, phone);
				} else if ("-1".equals(result)) {
					if (null != errorMsg) {
						AppUtils.showToastWithGravity(AppStudyActivity.this, errorMsg, Gravity.CENTER);
					}
				}
			} else {
				btnGetCode.setEnabled(true);
				AppUtils.showToastWithGravity(AppStudyActivity.this, "你的网络不给力,网络超时!", Gravity.CENTER);
			}
			btnBindPhone.setEnabled(true);
			dismissProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			onBindResult(result);
		}

	}

	private class GetCodeTask extends BaseAsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btnGetCode.setEnabled(false);
			btnGetCode.setText("正在获取...");
			showProgressDialog("正在获取验证码,请稍等...");
		}

		protected String requestCodeInBackground(String... params) {
			String ret = null;
			try {
				ret = parseResponse(UserAccountApi
						.getInstance()
						.requestPhoneSms(params[0],
								"noCheck",
								AppStudyActivity.this.getApp()
										.getClientId(AppStudyActivity.this)));
			} catch (Exception e) {
			}

			return ret;
		}

		@Override
		protected String doInBackground(String... params) {
			return requestCodeInBackground(params);
		}

		/**
		 * A non-"1", non-null result is the server's own message and is toasted as-is.
		 */
		protected void onCodeResult(String result) {
			if (null != result) {
				if ("1".equals(result)) {
					// Stays disabled after success; only the failure branches re-enable it.
					btnGetCode.setEnabled(false);
					recordTime = 60;
					handler.post(codeRunnable);
					// Right after success the text reads "60获取验证码", built from the freshly reset
					// recordTime.
					btnGetCode.setText(recordTime + "获取验证码");
					AppUtils.showToastWithGravity(
							AppStudyActivity.this,
							"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!",
							Gravity.CENTER);
					AppUtils.showToastWithGravity(AppStudyActivity.this, "获取验证码成功!",
							Gravity.CENTER);
				} else {
					btnGetCode.setEnabled(true);
					btnGetCode.setText("获取验证码");
					AppUtils.showToastWithGravity(AppStudyActivity.this, result,
							Gravity.CENTER);
				}
			} else {
				btnGetCode.setEnabled(true);
				btnGetCode.setText("获取验证码");
				AppUtils.showToastWithGravity(AppStudyActivity.this, "获取验证码失败!",
						Gravity.CENTER);
			}
			dismissProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			onCodeResult(result);
		}
	}

	/**
	 * One instance serves both buttons, dispatching on the clicked view's id.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGetCode:
				requestCode();
				break;
			case R.id.btnBindPhone:
				bindPhone();
				break;
			default:
				break;
			}
		}
	}
	

	/**
	 * Started outside onCreate; onDestroy cancels it through the loadPhoneTask field.
	 */
	class LoadPhoneTask extends BaseAsyncTask<Void, Void, Boolean> {

		private String phone;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return queryPhone(params);
		}
		
		/**
		 * Returns true whenever the server reports success, even if no phone is present; phone
		 * then stays null. Exceptions and a false or missing success give false.
		 */
		protected Boolean queryPhone(Void... params) {
			try {
				String respStr = AccountApi.getInstance().fetchPhone(getApp().getCurrentUser().getUserId());
				JSONObject respObj = new JSONObject(respStr);
				if (JsonParamUtil.hasNonEmptyString(respObj, "success")) {
					if (respObj.getBoolean("success")) {
						if (JsonParamUtil.hasNonEmptyString(respObj, "phone")) {
							phone = respObj.getString("phone");
						}
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			onPhoneLoaded(result);
		}

		protected void onPhoneLoaded(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Success without a phone means nothing is bound yet, so the form is revealed by
				// showing the action bar and hiding the advert.
				if (TextUtils.isEmpty(phone)) {
					actionBar.show();
					ivAdvert.setVisibility(View.GONE);
				} else {
					BrotherSwitchStore.savePhone(getApp(), phone, getApp().getCurrentUser().getUserId());
					PhoneUtil.handleBoundPhone(AppStudyActivity.this, phone);
					// A found phone is stored and handed on before leaving, matching the path
					// onCreate takes for a locally stored phone.
					onBackPressed();
				}
			} else {
				// A failed lookup leaves the screen without revealing the form.
				onBackPressed();
			}
			dismissProgressDialog();
		}

	}

}
