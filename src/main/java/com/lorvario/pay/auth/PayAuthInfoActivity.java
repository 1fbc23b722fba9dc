/*
 * Collects a phone number, SMS code, holder name, bank and card number to bind payment security
 * for the current user. The get-code button runs sendVerifyCode, which starts SendCodeTask; a
 * successful send posts countdownRunnable. The buy button runs submit, which checks the fields and
 * starts VerifyCodeTask to check the code with the server. If the server accepts it,
 * PayPasswordActivity is opened for a password, and a 291 result with a password extra leads to
 * submitWithPassword and SubmitAuthTask, which broadcasts a pay-OK action and finishes. The bank
 * field opens a wheel popup that BankListTask fills from the server.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorvario.R;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.adapter.BankListAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.zxing.client.ViewfinderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayAuthInfoActivity extends TJRBaseActionBarSwipeBackActivity{

	/**
	 * Kept because showBankPopup anchors the popup to this view.
	 */
	private View rootView;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText nameEdit;
	EditText bandEdit;
	private EditText bandCardEdit;
	private Button buyButton;
	Button getCodeButton;

	PopupWindow bankPopup;
	WheelView bankWheel;
	BankListAdapter bankAdapter;
	/**
	 * Set only when BankListTask gets a bank list while the adapter exists; while false, each
	 * showBankPopup call fetches the list again.
	 */
	boolean bankListLoaded;
	/**
	 * Each task is kept so that starting a new request first cancels the previous one through
	 * AppUtils.cancelTask.
	 */
	private SendCodeTask sendCodeTask;
	private VerifyCodeTask verifyTask;
	private SubmitAuthTask submitTask;

	/**
	 * Reset to 60 on every successful SMS send, and shown in front of the button label, e.g.
	 * "60获取验证码".
	 */
	int countdown = 60;

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity and runs
	 * posted work there.
	 */
	Handler handler = new Handler();
	/**
	 * Posted by SendCodeTask right after a successful send; it receives this activity.
	 */
	Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ViewfinderView.inflate(this, R.layout.pay_auth, null);
		ButtonClickListener listener = new ButtonClickListener();
		buyButton = (Button) rootView.findViewById(R.id.btnBuy);
		buyButton.setOnClickListener(listener);
		phoneEdit = (EditText) rootView.findViewById(R.id.edtPhone);
		codeEdit = (EditText) rootView.findViewById(R.id.edtCode);

		nameEdit = (EditText)rootView.findViewById(R.id.edName);
		bandEdit = (EditText)rootView.findViewById(R.id.edBand);
		bandCardEdit = (EditText)rootView.findViewById(R.id.edBandCad);

		getCodeButton = (Button) rootView.findViewById(R.id.btnGetCode);
		bandEdit.setOnClickListener(listener);
		bandEdit.setOnTouchListener(new BankPopupTouchListener(this));
		getCodeButton.setOnClickListener(listener);
		setContentView(rootView);
		// Spaces typed into the card field do not matter for sending: submit and
		// submitWithPassword strip them before checking or sending the number.
		watchTextChanges(bandCardEdit);
	}

	/**
	 * The popup, wheel and adapter are built once on first call and reused; later calls show it
	 * again and fetch the bank list again only if it has not loaded yet.
	 */
	final void showBankPopup(){
		// This is the first call: the adapter, wheel and popup are built here, then the bank list
		// fetch is started.
		if(bankPopup == null){
			bankAdapter = new BankListAdapter();
			View view = ViewUtil.inflate(this, R.layout.pay_bank_widget);
			bankWheel = (WheelView) view.findViewById(R.id.wvBank);
			// An 18sp text size is converted to pixels for the wheel.
			bankWheel.textSize = AppUtils.spToPx(getResources(), 18.0F);
			bankWheel.setAdapter(bankAdapter);
			bankWheel.setCyclic(true);
			//默认选中第一项
			bankWheel.setCurrentItem(0);

			Button sureButton = (Button) view.findViewById(R.id.btnSure);
			Button cancelButton = (Button) view.findViewById(R.id.btnBack);
			sureButton.setOnClickListener(new BankConfirmListener(this));
			cancelButton.setOnClickListener(new BankCancelListener(this));

			bankPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A background drawable plus outside-touchable lets a tap outside the popup dismiss
			// it.
			bankPopup.setOutsideTouchable(true);
			bankPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_ss_layout_bg)));
			bankPopup.setFocusable(true);
			bankPopup.setAnimationStyle(R.style.datePickerPop);
			// The popup is shown at once below, before the list arrives; BankListTask fills the
			// adapter when it finishes.
			new BankListTask().executeTask();
		}else if(!bankListLoaded){
			new BankListTask().executeTask();
		}
		bankPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	public void sendVerifyCode(){
		String phone = phoneEdit.getText().toString();
		//验证手机号码
		if(phone != null && !"".equals(phone)){
			// Accepts exactly 11 digits that start with 1, e.g. "13800000000"; "23800000000" or a
			// 10-digit number shows the toast instead.
			if(phone.matches("^(1)\\d{10}$")){
				AppUtils.cancelTask(sendCodeTask);
				sendCodeTask = (SendCodeTask)new SendCodeTask().executeTask(phone);
			}else{
				AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.CENTER);
			}
		}else{
			AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.CENTER);
		}
	}

	/**
	 * Turns an SMS response into "1" on success, the server's msg on failure, or null otherwise.
	 * Both "success" and "msg" must pass hasNonEmptyString, so {"success":true} with no msg gives
	 * null, as do a null input and any parse error, which is swallowed.
	 */
	private String parseResult(String json){
		String msg = null;
		try {
			if(json != null){
				JSONObject jsonObject = new JSONObject(json);
				if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "msg")){
						if(jsonObject.getBoolean("success")){
							msg = "1";
						}else{
							msg = jsonObject.getString("msg");
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return msg;
	}
	protected void watchTextChanges(EditText editText) {
		editText.addTextChangedListener(new CardNumberWatcher(this, editText));
	}
	/**
	 * The checks run in order and the first one that fails shows a toast and stops; the name field
	 * is not checked here. Passing every check only verifies the code; the bind request waits for
	 * the password screen.
	 */
	public void submit() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String band = bandEdit.getText().toString();
		String bandNum = bandCardEdit.getText().toString();
		bandNum = bandNum.replace(" ", "");
		if(phone != null && !"".equals(phone)){
			//验证手机号码
			if(phone.matches("^(1)\\d{10}$")){
				if(code != null && !"".equals(code)){
					//验证银行
					if(TextUtils.isEmpty(band)) {
						AppUtils.showToastWithGravity(this, "请选择银行", Gravity.BOTTOM);
					}
					//验证银行卡号
					else if(TextUtils.isEmpty(bandNum)) {
						AppUtils.showToastWithGravity(this, "请输入银行卡", Gravity.BOTTOM);
					}
					else if(!TextUtils.isEmpty(bandNum) && bandNum.length()>20) {
						AppUtils.showToastWithGravity(this, "银行卡长度不能超过20位数字", Gravity.BOTTOM);
					}
					else{
						AppUtils.cancelTask(verifyTask);
						verifyTask = (VerifyCodeTask) new VerifyCodeTask(phone, code).executeTask();
					}
				}else{
					AppUtils.showToastWithGravity(this, "验证码不能为空!", Gravity.BOTTOM);
				}
			}else{
				AppUtils.showToastWithGravity(this, "请输入正确手机号码!", Gravity.BOTTOM);
			}
		}else{
			AppUtils.showToastWithGravity(this, "手机号码不能为空!", Gravity.BOTTOM);
		}
	}

	/**
	 * Re-reads every field when the password comes back, so the values sent are whatever the
	 * fields hold at that moment, not the ones checked in submit.
	 */
	public void submitWithPassword(String password){
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String bandNum = bandCardEdit.getText().toString();
		bandNum = bandNum.replace(" ", "");
		String band = bandEdit.getText().toString();
		AppUtils.cancelTask(submitTask);
		//绑定银行卡信息
		submitTask = (SubmitAuthTask) new SubmitAuthTask(phone, code, password, name, bandNum, band).executeTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Branches on the result code. A 291 result that carries a non-null "password" extra
		// triggers submission; any other result is ignored.
		switch (resultCode) {
			case 291:
				if(null!=intent && null!=intent.getStringExtra("password")) {
					//提交数据到后台
					submitWithPassword(intent.getStringExtra("password"));
				}
				break;

			default:
				break;
		}
	}



	/**
	 * 提交信息
	 */
	private class SubmitAuthTask extends BaseAsyncTask<Void, Void, Boolean> {
		private String phone;
		private String password;
		private String code;
		private String name;
		private String cardNumber;
		private String bankName;

		/**
		 * The server's msg, shown as a toast whether the bind succeeds or fails.
		 */
		private String message;

		public SubmitAuthTask(String phone, String code, String password, String name, String cardNumber, String bankName){
			this.phone = phone;
			this.code = code;
			this.password = password;
			this.name = name;
			this.cardNumber = cardNumber;
			this.bankName = bankName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays false unless the response has a "success" key that reads true; an empty
			// response or any exception also gives false.
			boolean success = false;
			try {
				String reponse = PayApi.getInstance().addPaySecurity(String.valueOf(getApp().getCurrentUser().getUserId()), phone, code, password, name, cardNumber, bankName);
				if(!TextUtils.isEmpty(reponse)){
					JSONObject object = new JSONObject(reponse);
					if(JsonParamUtil.hasNonEmptyString(object, "success")){
						if(JsonParamUtil.hasNonEmptyString(object, "msg")){
							message = object.getString("msg");
						}
						success = object.getBoolean("success");
					}
				}
			} catch (Exception ex) {
				success = false;
			}
			return success;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(message != null){
				AppUtils.showShortToast(message, PayAuthInfoActivity.this);
			}
			dismissProgressDialog();
			// Only on success does it broadcast the pay-OK action and close this screen; on
			// failure the user stays on the form.
			if(result != null && result){
				Intent intent = new Intent();
				intent.setAction("com.lorvario.intent.action.INTENT_ACTION_PAY_OK");
				sendBroadcast(intent);
				PayAuthInfoActivity.this.finish();
			}
		}
	}

	/**
	 * 验证手机号码
	 *
	 */
	class VerifyCodeTask extends BaseAsyncTask<String, Void, String> {
		private String phone;
		private String code;

		/**
		 * A request error is stored here so that onPostExecute can report it on the UI thread.
		 */
		private Exception e;

		public VerifyCodeTask(final String phone, final String code){
			this.phone = phone;
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The buy button is disabled for the duration of the check; every branch of
			// onPostExecute enables it again.
			buyButton.setEnabled(false);
			showProgressDialog("正在验证,请稍等...");
		}
		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				result = PayApi.getInstance().checkPhone(String.valueOf(getApp().getCurrentUser().getUserId()), phone, code);
			} catch (Exception ex) {
				e = ex;
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// A stored exception takes priority, then a response body; a null body with no
			// exception is reported as a network timeout.
			if(e != null){
				HttpErrorHandler.handleException(PayAuthInfoActivity.this, e);
			}else if(result != null){
				try {
					JSONObject object = new JSONObject(result);
					if(JsonParamUtil.hasNonEmptyString(object, "success")){
						if(object.getBoolean("success")){
							// Request code 291 matches the result code that onActivityResult
							// watches for.
							IntentUtil.startActivityForResult(PayAuthInfoActivity.this, PayPasswordActivity.class, new Intent(), 291);

						}else{
							if(JsonParamUtil.hasNonEmptyString(object, "msg")){
								AppUtils.showToastWithGravity(PayAuthInfoActivity.this, object.getString("msg"), Gravity.BOTTOM);
							}else{
								AppUtils.showToastWithGravity(PayAuthInfoActivity.this, "发送失败", Gravity.BOTTOM);
							}
						}
					}else{
						AppUtils.showToastWithGravity(PayAuthInfoActivity.this, "发送失败", Gravity.BOTTOM);
					}
				} catch (Exception e) {
					AppUtils.showToastWithGravity(PayAuthInfoActivity.this, "发送失败", Gravity.BOTTOM);
				}
			}else{
				getCodeButton.setEnabled(true);
				AppUtils.showToastWithGravity(PayAuthInfoActivity.this, "你的网络不给力,网络超时!", Gravity.BOTTOM);
			}
			buyButton.setEnabled(true);
			dismissProgressDialog();
		}
	}

	/**
	 * Returns the server's msg when "success" is false, and null otherwise; the bank names go into
	 * the banks field.
	 */
	private class BankListTask extends BaseAsyncTask<Void, Void, String> {

		private ArrayList<String> banks;
		private Exception e;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected String doInBackground(Void... params) {
			String msg = null;
			try {
				String reponse = PayApi.getInstance().findAllBank(String.valueOf(getApp().getCurrentUser().getUserId()));
				if(!TextUtils.isEmpty(reponse)){
					JSONObject object = new JSONObject(reponse);
					if(JsonParamUtil.hasNonEmptyString(object, "success")){
						if(!object.getBoolean("success")){
							msg = object.getString("msg");
						}else{
							// Copies each array entry as a string into a new list, keeping the
							// server's order.
							if(JsonParamUtil.hasNonEmptyString(object, "bankList")){
								banks = new ArrayList<String>();
								JSONArray jsonarray = object.getJSONArray("bankList");
								for (int i = 0; i < jsonarray.length(); i++) {
									banks.add(jsonarray.getString(i));
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				e = ex;
			}
			return msg;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// An exception is handled first, then any server message is toasted, and the wheel is
			// filled only if a list was parsed.
			if(e != null){
				HttpErrorHandler.handleException(PayAuthInfoActivity.this, e);
			}
			if(!TextUtils.isEmpty(result)){
				AppUtils.showShortToast(result, PayAuthInfoActivity.this);
			}
			if(banks != null && bankAdapter != null){
				// The items are replaced and the adapter is set on the wheel again. bankListLoaded
				// then stops later popups from fetching again.
				bankAdapter.items = banks;
				bankWheel.setAdapter(bankAdapter);
				bankListLoaded = true;
			}
		}
	}

	/**
	 * Takes the phone number as its only parameter (arg0[0]). Any request or parse exception is
	 * swallowed, leaving a null result.
	 */
	private class SendCodeTask extends BaseAsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getCodeButton.setEnabled(false);
			getCodeButton.setText("正在获取...");
			showProgressDialog("正在获取验证码,请稍等...");
		}
		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				result = parseResult(UserAccountApi.getInstance().requestPhoneSms(arg0[0], "noCheck",
						getApp().getClientId(PayAuthInfoActivity.this)));
			} catch (Exception ex) {
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// "1" means sent; any other string is the server's message; null covers every other
			// failure. The two failure cases enable the button again.
			if(result != null){
				if("1".equals(result)){
					getCodeButton.setEnabled(false);
					//倒计时
					countdown = 60;
					handler.post(countdownRunnable);
					getCodeButton.setText(countdown + "获取验证码");
					AppUtils.showToastWithGravity(PayAuthInfoActivity.this,
							"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!", Gravity.CENTER);
					AppUtils.showToastWithGravity(PayAuthInfoActivity.this, "获取验证码成功!", Gravity.CENTER);
				}else{
					getCodeButton.setEnabled(true);
					getCodeButton.setText("获取验证码");
					AppUtils.showToastWithGravity(PayAuthInfoActivity.this, result, Gravity.CENTER);
				}
			}else{
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				AppUtils.showToastWithGravity(PayAuthInfoActivity.this, "获取验证码失败!", Gravity.CENTER);
			}
			dismissProgressDialog();
		}
	}

	/**
	 * Handles only the get-code and buy buttons; clicks from any other view fall through and do
	 * nothing.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGetCode:
				sendVerifyCode();
				break;
			case R.id.btnBuy:
				submit();
				break;
			}
		}
	}

}
