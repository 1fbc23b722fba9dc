/*
 * Collects a real name, an ID card number, a hand-held ID photo and an SMS code, then sends them
 * for identity verification. The photo comes back from MyhomeSelectImageActivity and is re-saved
 * into the app's file cache; the resulting file is both previewed and later uploaded. The submit
 * button only validates its inputs and shows an AuthProgressDialog, while submit() starts
 * SubmitAuthTask with the trimmed field values. SendCodeTask requests the SMS code for the
 * displayed phone number. On success it starts a one-second countdown through a Handler and a
 * shared counter that keeps the code button disabled.
 */
package com.lorvario.pay.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.AuthHttpClient;
import com.lorvario.http.tjrcpt.UserAccountApi;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.pay.auth.dialog.AuthProgressDialog;
import com.lorvario.pay.util.IdCardValidator;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.zxing.client.ViewfinderView;

import java.io.File;

import org.json.JSONObject;

/**
 * 证件信息填写
 */
public class PayAuthSettingNameActivity extends TJRBaseActionBarSwipeBackActivity {

	private View rootView;
	private TextView phoneText;
	private EditText nameEdit;
	private EditText cardNumEdit;
	private Button submitButton;
	private String phone;
	/**
	 * Read from the launch extras and passed unchanged to submitAuthInfo.
	 */
	String idType;
	private ImageView cardImage;
	private HeadImageLoader imageLoader;
	private SubmitAuthTask submitTask;
	/**
	 * Stays null until a picked image has been saved; the submit button refuses to proceed while
	 * it is null.
	 */
	private File photoFile;
	private String photoFileName;
	private EditText codeEdit;
	private SendCodeTask sendCodeTask;
	Button getCodeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	      
		// Without extras, phone and idType stay null and are later sent as such.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			
			parseParams(bundle, null);
			idType = bundle.getString("idType");
			
			phone = bundle.getString("phone");
		}

		

		imageLoader = new HeadImageLoader();

		ClickListener clickListener = new ClickListener();

		rootView = ViewfinderView.inflate(this, R.layout.pay_auth_setting_name, null);
		setContentView(rootView);

		phoneText = (TextView) rootView.findViewById(R.id.tvPhoneNum);
		nameEdit = (EditText) rootView.findViewById(R.id.edName);
		cardNumEdit = (EditText) rootView.findViewById(R.id.edBandCad);
		submitButton = (Button) rootView.findViewById(R.id.btnOk);
		cardImage = (ImageView) rootView.findViewById(R.id.ivCardNum);
		cardImage.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
		codeEdit = (EditText) rootView.findViewById(R.id.edtCode);
		getCodeButton = (Button)rootView.findViewById(R.id.btnGetCode);
		getCodeButton.setOnClickListener(clickListener);

		// sendCode reads the number back from this TextView, not from the phone field.
		phoneText.setText(phone);
	}

	private class ClickListener extends BaseClickListener {

		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			// The picker is started with the requestCode field, which onActivityResult compares
			// against.
			case R.id.ivCardNum:// 选择图片

				Intent intent = new Intent();
				intent.putExtra("type", "sendPic");
				IntentUtil.startActivityForResult(PayAuthSettingNameActivity.this,
						MyhomeSelectImageActivity.class, intent, requestCode);
				break;
			case R.id.btnOk: {
				String name = nameEdit.getText().toString();
				String cardNum = cardNumEdit.getText().toString();
				
				// Checks run in order: name, then empty card number, then IdCardValidator, then
				// photo. The first failure toasts and returns, and the code field is not checked
				// here.
				if (TextUtils.isEmpty(name)) {
					AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, "请输入名字!", Gravity.CENTER);
					return;
				}
				
				// Only the length is logged, never the number itself.
				HttpLogger.log(Log.VERBOSE, "cardNum length is " +cardNum.length());
				
				if (TextUtils.isEmpty(cardNum)) {
					AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, "请输入身份证号!", Gravity.BOTTOM);
					return;
				} else if(!IdCardValidator.isValid(cardNum)){
					AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, "身份证号不正确,请输入正确的身份证号!", Gravity.BOTTOM);
					return;
				}
				if (photoFile == null) {
					AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, "请上传手持身份证照片", Gravity.BOTTOM);
					return;
				}

				// Passing every check only shows the dialog; the upload itself runs through
				// submit().
				showAuthDialog();
			}
				break;
			case R.id.btnGetCode:{
				sendCode();
			}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * The onActivityResult parameter shadows this field, hence the explicit this.requestCode
	 * there.
	 */
	private final int requestCode = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the picker's result code must match; any other result,
		// including a cancel, leaves photoFile unchanged.
		if (requestCode == this.requestCode && resultCode == MyhomeSelectImageActivity.RESULT_IMAGE) {
			if (data != null && data.getExtras() != null) {
				String uri = data.getExtras().getString("uri");
				String filePath = Uri.parse(uri).getPath();
				try {
					if(!TextUtils.isEmpty(uri)){
						Bitmap bitmap = AppUtils.decodeSampledBitmap(filePath, true);
						// Assigned even when saving fails, so a failed save clears any earlier
						// photo and the submit check will ask again.
						photoFile = saveBitmapToFile(bitmap);
						if (photoFile != null && photoFile.exists()) {
							photoFileName=photoFile.getName();
							Log.d("onActivityResult", "filePath=="+photoFile.getAbsolutePath());
							Log.d("onActivityResult", "f.name=="+photoFile.getName());
							// The preview is loaded from the saved cache copy, not from the
							// picker's original path.
							imageLoader.displayPlain("file://" + photoFile.getAbsolutePath(), cardImage);
						}
					}
					
				} catch (Exception e) {
					AppUtils.showShortToast("参数错误", this);
				}

			}
		}
	}

	private File saveBitmapToFile(Bitmap bitmap) {
		File targetFile = null;

		if (bitmap != null) {
			// The current millis and user id are joined with no separator, e.g. 1000 and 42 give
			// "100042.jpg.bm".
			String fileName = "" + System.currentTimeMillis() + getApp().getCurrentUser().getUserId() + ".jpg.bm";
			File file = getApp().getFileCache().getFile(fileName);
			getApp().getFileCache().saveBitmap(file, bitmap, true);
			// Returns null when the bitmap is null or the file was not written.
			if (file != null && file.exists()) {
				targetFile = file;
			}
		}

		return targetFile;
	}

	public void submit() {
		// Cancels any earlier submission so only one is in flight; all three inputs are trimmed
		// before sending.
		AppUtils.cancelTask(submitTask);
		submitTask = (SubmitAuthTask) new SubmitAuthTask(nameEdit.getText().toString().trim(), cardNumEdit.getText()
				.toString().trim(), codeEdit.getText().toString().trim()).executeTask(new Void[0]);
	}
	
	public void sendCode() {
		AppUtils.cancelTask(sendCodeTask);
		// The displayed phone number becomes params[0] of requestVerifyCode.
		sendCodeTask = (SendCodeTask) new SendCodeTask().executeTask(new String[]{phoneText.getText().toString()});
	}

	private class SubmitAuthTask extends BaseAsyncTask {

		private String realName, cardNumber, verifyCode;
		private String errorMessage;
		
		public SubmitAuthTask(String realName, String cardNumber, String verifyCode) {
			this.realName = realName;
			this.cardNumber = cardNumber;
			this.verifyCode = verifyCode;

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return submitAuth((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSubmitResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			showProgressDialog();
		}

		protected Boolean submitAuth(Void... params) {

			try {
				String result = AuthHttpClient.getInstance().submitAuthInfo(getApp().getCurrentUser().getUserId(), 
						phone, verifyCode, idType, realName, cardNumber,
						photoFile,photoFileName);
				// Returns false for an empty response, a success field that fails the check, or
				// any exception, which is swallowed. msg is kept whenever present, even on
				// success.
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
						errorMessage = obj.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(obj, "success")) {
						return obj.getBoolean("success");
					}
				}
			} catch (Exception e) {

			}

			return false;
		}

		protected void onSubmitResult(Boolean result) {
			super.onPostExecute(result);

			dismissProgressDialog();

			// Any server msg is toasted, success or not; the screen closes only when the result is
			// true.
			if (errorMessage != null) {
				AppUtils.showShortToast(errorMessage, PayAuthSettingNameActivity.this);
			}
			if (result) {
				finish();
			}
		}

	}
	
	private class SendCodeTask extends BaseAsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			return requestVerifyCode((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCodeResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			// Disabling the button during the request blocks repeated taps until onCodeResult
			// re-enables it.
			getCodeButton.setEnabled(false);
			getCodeButton.setText("正在获取...");
			
			showProgressDialog((CharSequence) "正在获取验证码,请稍等...");
		}
		
		protected String requestVerifyCode(String... params) {
			String errorMessage = null;
			try {
				String result = UserAccountApi.getInstance()
						.requestPhoneSms(params[0], "noCheck",
								getApp().getClientId(PayAuthSettingNameActivity.this));
				// parseResult gives "1" on success, the server msg on failure, or null.
				errorMessage = parseResult(result);
			} catch (Exception e) {

			}
			return errorMessage;
		}
		
		protected void onCodeResult(String result) {

			if (result != null) {
				// The value "1" starts the countdown; any other non-null string is a server
				// message, which is shown while the button is re-enabled.
				if ("1".equals(result)) {
					getCodeButton.setEnabled(false);
					countdown = 60;
					// The runnable runs after this method returns, so the label first reads 60 and
					// then 59, 58 and so on, about one second apart. The button is re-enabled when
					// the counter reaches 0.
					handler.post(countdownRunnable);
					getCodeButton.setText(countdown + "获取验证码");
					AppUtils
							.showToastWithGravity(PayAuthSettingNameActivity.this,
									"提示：本短信很可能会被本机的安全卫士所拦截，请暂关闭以接收验证码!", Gravity.CENTER);
					AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, "获取验证码成功!", Gravity.CENTER);
				} else {
					getCodeButton.setEnabled(true);
					getCodeButton.setText("获取验证码");
					AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, result, Gravity.CENTER);
				}

			} else {
				// A null result means no usable response, for example because an exception was
				// swallowed.
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				AppUtils.showToastWithGravity(PayAuthSettingNameActivity.this, "获取验证码失败!", Gravity.CENTER);
			}

			// The progress dialog is dismissed on every path.
			dismissProgressDialog();
		}
		
	}
	
	// 成功时返回 "1"，失败时返回服务器的提示信息
	private String parseResult(String result) {

		String errorMessage = null;

		try {
			if (result != null) {
				JSONObject obj = new JSONObject(result);
				// Both fields must pass hasNonEmptyString; otherwise null is returned, and
				// onCodeResult treats that as failure.
				if (JsonParamUtil.hasNonEmptyString(obj, "success") && JsonParamUtil.hasNonEmptyString(obj, "msg")) {
					boolean success = obj.getBoolean("success");
					if (success) {
						errorMessage = "1";
					} else {
						errorMessage = obj.getString("msg");
					}
				}
			}

		} catch (Exception e) {

		}
		return errorMessage;
	}

	Handler handler = new Handler();
	/**
	 * Shared between onCodeResult, which resets it to 60, and the runnable, which counts it down.
	 */
	int countdown = 60;
	Runnable countdownRunnable = new Runnable() {

		@Override
		public void run() {

			// Decrements before testing, so the first run shows 59. When it reaches 0, the
			// runnable stops reposting itself and restores the button.
			--countdown;

			if (countdown > 0) {

				getCodeButton.setText(countdown + "获取验证码 ");
				handler.postDelayed(countdownRunnable, 1000);
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
			}
		}
	};
	/**
	 * Created once and reused, so later calls to showAuthDialog keep the first listener and
	 * userId.
	 */
	AuthProgressDialog authDialog;

	// 显示认证对话框
	private void showAuthDialog() {

		if (authDialog == null) {
			authDialog = new AuthProgressDialog(this);

			authDialog.userId = String.valueOf(getApp().getCurrentUser().getUserId());

			authDialog.cancelListener = new AuthProgressDialog.CancelListener() {
				@Override
				public void removed() {
				}
			};
		}

		// Skips showing when the dialog is already visible or the activity is finishing.
		if (!authDialog.isShowing() && !isFinishing()) {
			authDialog.show();
		}

	}
}
