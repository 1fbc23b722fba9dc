/*
 * Shows the user's saved payment security details (phone, card holder, bank and card, address) and
 * sends taps to screens that edit them. LoadSettingsTask fetches the details when the activity is
 * created and again whenever a 2184 result comes back. A 291 result starts SaveAuthTask with the
 * stored phone and the returned password; on success it clears both and the TradePrefs parameters.
 * Pressing back returns result 2184 to the caller.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.auth.password.PasswordDialog;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class PayAuthSettingActivity extends TJRBaseActionBarSwipeBackActivity{

	private LinearLayout llPhone, llCardNumber, llSettings;
	private TextView phoneText, cardHolderText, cardNumberText;

	private LinearLayout llAddress;
	private TextView addrNameText,addressText;

	private LoadSettingsTask loadTask;

	PasswordDialog passwordDialog;
	/**
	 * Sent with the password by SaveAuthTask, and set to null after a successful save.
	 */
	String phone;
	private String password;
	private SaveAuthTask saveTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_auth_setting);
		SettingsClickListener listener = new SettingsClickListener();
		llSettings = (LinearLayout) findViewById(R.id.llSettings);
		llCardNumber = (LinearLayout) findViewById(R.id.llCardNumber);
		llPhone = (LinearLayout) findViewById(R.id.llPhone);
		llSettings.setOnClickListener(listener);
		llCardNumber.setOnClickListener(listener);
		llPhone.setOnClickListener(listener);
		phoneText = (TextView) findViewById(R.id.tvPhone);
		cardHolderText = (TextView) findViewById(R.id.tvCardHolder);
		cardNumberText = (TextView) findViewById(R.id.tvCardNumber);

		llAddress = (LinearLayout)findViewById(R.id.llAddress);
		addrNameText = (TextView)findViewById(R.id.tvAddrName);
		addressText = (TextView)findViewById(R.id.tvAddress);
		llAddress.setOnClickListener(listener);
		loadSettings();
	}
	/**
	 * Cancels any load still running, so only the newest response updates the views.
	 */
	public void loadSettings(){
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadSettingsTask) new LoadSettingsTask().executeTask();
	}

	/**
	 * The dialog is created once and reused. It is shown only when it is not already showing and
	 * the activity is not finishing.
	 */
	private void showPasswordDialog(){
		if(passwordDialog == null){
			passwordDialog = new PasswordDialog(this);
			// The dialog's password field is set to the current user id as a string.
			passwordDialog.password = String.valueOf(getApp().getCurrentUser().getUserId());
			passwordDialog.callback = new PasswordDialogListener(this);
		}
		if(!passwordDialog.isShowing() && !isFinishing()){
			passwordDialog.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Branches on the result code, not the request code. 291 saves the returned password, even
		// if the extra is null as long as the intent exists; 2184 reloads the details.
		switch (resultCode) {
		case 291:

			if(null != intent) {
				password = intent.getStringExtra("password");
				AppUtils.cancelTask(saveTask);
				saveTask = (SaveAuthTask)new SaveAuthTask(phone, password).executeTask();
			}

			break;



		case 2184:
			loadSettings();
			break;
		default:
			break;
		}
	}


	/**
	 * 保存
	 *
	 */
	private class SaveAuthTask extends BaseAsyncTask<Void, Void, Boolean> {
		/**
		 * Sends the phone and password to updateSecPass; message and error are read on the UI
		 * thread afterwards.
		 */
		private String phone;
		private String password;

		private String message;
		private Exception error;

		public SaveAuthTask(String phone, String password){
			this.phone = phone;
			this.password = password;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String reponse = PayApi.getInstance().updateSecPass(String.valueOf(getApp().getCurrentUser().getUserId()), phone, password);
				if(!TextUtils.isEmpty(reponse)){
					JSONObject object = new JSONObject(reponse);
					if(JsonParamUtil.hasNonEmptyString(object, "success")){
						if(JsonParamUtil.hasNonEmptyString(object, "msg")){
							message = object.getString("msg");
						}
						// Returns the server's "success" value; an empty response, a missing key
						// or an exception gives false.
						return object.getBoolean("success");
					}
				}
			} catch (Exception ex) {
				error = ex;
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if(message != null){
				AppUtils.showShortToast(message, PayAuthSettingActivity.this);
			}
			// After any server message is toasted, success clears the phone, the password and the
			// TradePrefs parameters; a failure caused by an exception goes to HttpErrorHandler
			// instead.
			if(result != null && result){
				phone = null;
				password = null;
				TradePrefs.clearParams(PayAuthSettingActivity.this);
			}else if(error != null){
				HttpErrorHandler.handleException(PayAuthSettingActivity.this, error);
			}
		}
	}
	/**
	 * Each detail field is set only when its key passes hasNonEmptyString, so a missing item stays
	 * null.
	 */
	private class LoadSettingsTask extends BaseAsyncTask<Void, Void, Boolean> {

		private String phone;
		private String cardHolder;
		private String bankAndNum;
		private String addrName;
		private String address;
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				String reponse = PayApi.getInstance().findPaySecInfo(String.valueOf(getApp().getCurrentUser().getUserId()));
				if(!TextUtils.isEmpty(reponse)){
					JSONObject object = new JSONObject(reponse);
					if(JsonParamUtil.hasNonEmptyString(object, "success")){
						if(object.getBoolean("success")){
							if(JsonParamUtil.hasNonEmptyString(object, "paySecurity")){
								JSONObject optionJson = object.getJSONObject("paySecurity");
								if(JsonParamUtil.hasNonEmptyString(optionJson, "bankAndNum")){
									bankAndNum = optionJson.getString("bankAndNum");
								}
								if(JsonParamUtil.hasNonEmptyString(optionJson, "cardHolder")){
									cardHolder = optionJson.getString("cardHolder");
								}
								if(JsonParamUtil.hasNonEmptyString(optionJson, "phone")){
									phone = optionJson.getString("phone");
								}
								if(JsonParamUtil.hasNonEmptyString(optionJson, "addrName")){
									addrName = optionJson.getString("addrName");
								}
								if(JsonParamUtil.hasNonEmptyString(optionJson, "address")){
									address = optionJson.getString("address");
								}

							}
						}else{
							// When "success" is false, the server's msg is kept for a toast; the
							// success value is then read again for the return value.
							message = object.getString("msg");
						}
						success = object.getBoolean("success");
					}
				}
			} catch (Exception ex) {
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success, phone, holder and card fields are shown as they are, possibly null. A
			// missing address name or address shows "未填写" instead.
			if(result != null && result){
				phoneText.setText(phone);
				cardHolderText.setText(cardHolder);
				cardNumberText.setText(bankAndNum);
				addrNameText.setText(TextUtils.isEmpty(addrName)?"未填写":addrName);
				addressText.setText(TextUtils.isEmpty(address)?"未填写":address);
			}else if(message != null){
				AppUtils.showShortToast(message, PayAuthSettingActivity.this);
			}
			dismissProgressDialog();
		}
	}

	/**
	 * The phone and card screens get the values shown right now. The address screen is started
	 * with request code 291, but onActivityResult picks its branch from the result code that
	 * screen returns.
	 */
	private class SettingsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle;
			switch (v.getId()) {
			case R.id.llPhone:
				bundle = new Bundle();
				bundle.putString("register_phone", phoneText.getText().toString());
				IntentUtil.startActivity(PayAuthSettingActivity.this, PayAuthSettingPhoneActivity.class, bundle);
				break;
			case R.id.llSettings:
				showPasswordDialog();
				break;
			case R.id.llCardNumber:
				bundle = new Bundle();
				bundle.putString("CardNumber", cardNumberText.getText().toString());
				bundle.putString("CardHolder", cardHolderText.getText().toString());
				IntentUtil.startActivity(PayAuthSettingActivity.this, PayAuthSettingBandActivity.class, bundle);
				break;
				case R.id.llAddress:
					IntentUtil.startActivityForResult(PayAuthSettingActivity.this,new Intent(PayAuthSettingActivity.this,PaySettingAddressRegisterActivity.class),291);
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sets result 2184 before closing; this same code is what makes this class reload its
		// details when it receives it.
		setResult(2184);
		super.onBackPressed();
	}
}
