/*
 * Lets the user change the receiver name and address tied to pay security. The modify button
 * validates both fields, then shows a PasswordDialog whose callback is an AddressResultListener.
 * modifyAddress takes a verify token and runs ModifyAddressTask to send the update. On success the
 * activity sets result 2184 and finishes. On failure it only reports an exception, if one was
 * thrown.
 */
package com.lorvario.pay.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.auth.password.PasswordDialog;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.zxing.client.ViewfinderView;

import org.json.JSONObject;

public class PaySettingAddressRegisterActivity extends TJRBaseActionBarSwipeBackActivity {

	private View contentView;
	private Button modifyButton;
	private EditText nameEdit;
	private EditText addressEdit;

	/**
	 * Package-visible and created lazily by showPasswordDialog, then reused on later clicks.
	 */
	PasswordDialog passwordDialog;

	private ModifyAddressTask modifyTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = ViewfinderView.inflate(this, R.layout.pay_setting_address_register, null);
		ModifyClickListener listener = new ModifyClickListener();

		modifyButton = (Button) contentView.findViewById(R.id.btnModify);
		modifyButton.setOnClickListener(listener);

		nameEdit = (EditText) contentView.findViewById(R.id.edName);
		addressEdit = (EditText) contentView.findViewById(R.id.etAdress);
		setContentView(contentView);
	}

	private class ModifyClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnModify:
				validateAndSubmit();
				break;

			default:
				break;
			}
		}
	}

	public void validateAndSubmit() {
		String name = nameEdit.getText().toString();
		String address = addressEdit.getText().toString();
		// Both fields are required, with the name up to 20 and the address up to 70 characters.
		// Unlike the receipt form, spaces are not stripped first, so a space-only address passes.
		if (TextUtils.isEmpty(name)) {
			AppUtils.showShortToast("请输入收货人姓名", this);
		} else if (TextUtils.isEmpty(address)) {
			AppUtils.showShortToast("请输入收货地址", this);
		} else if (!TextUtils.isEmpty(name) && name.length() > 20) {
			AppUtils.showShortToast("收货人姓名不能超过20个字符", this);
		} else if (!TextUtils.isEmpty(address) && address.length() > 70) {
			AppUtils.showShortToast("收货地址不能超过70个字符", this);
		} else {

			showPasswordDialog();
		}

	}

	// 显示一个密码输入框
	private void showPasswordDialog() {
		if (null == passwordDialog) {
			passwordDialog = new PasswordDialog(this);
			passwordDialog.password = String.valueOf(getApp().getCurrentUser().getUserId());
			passwordDialog.callback = new AddressResultListener(this);
		}

		// Skips showing when the dialog is already visible or the activity is finishing, since a
		// dialog cannot attach to a closing window.
		if (!passwordDialog.isShowing() && !this.isFinishing()) {
			passwordDialog.show();
		}
	}

	// 修改地址
	void modifyAddress(String verifyToken) {
		// The previous task goes to AppUtils.cancelTask before modifyTask is replaced.
		AppUtils.cancelTask(modifyTask);
		modifyTask = (ModifyAddressTask) new ModifyAddressTask(verifyToken).startTask(new Void[0]);
	}

	class ModifyAddressTask extends BaseAsyncTask {

		private String verifyToken;
		private Exception exception;

		public ModifyAddressTask(String verifyToken) {
			this.verifyToken = verifyToken;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] param) {
			return doInBackground((Void[]) param);
		}

		@Override
		protected void onPostExecute(Object value) {
			onPostExecute((Boolean) value);
		}

		protected Boolean doInBackground(Void... params) {
			// Defaults to false, so an empty reply, a missing success key or any exception counts
			// as failure.
			Boolean result = false;
			try {
				// Name and address are read from the fields when the task runs, not when the
				// dialog was confirmed.
				String resultStr = PayApi.getInstance().updateAddr(String.valueOf(getApp().getCurrentUser().getUserId()),
						verifyToken, nameEdit.getText().toString(), addressEdit.getText().toString());
				if (!TextUtils.isEmpty(resultStr)) {
					JSONObject jsonObj = new JSONObject(resultStr);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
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
			dismissProgressDialog();
			// A false reply without an exception only closes the progress dialog and leaves the
			// form as it is.
			if (result) {
				// 修改成功
				setResult(2184);
				// Result code 2184 is the same one the receipt form returns on success.
				IntentUtil.finishActivity(PaySettingAddressRegisterActivity.this);
			} else {

				if (exception != null) {
					HttpErrorHandler.handleError(PaySettingAddressRegisterActivity.this, exception);
				}
			}
		}

	}

}
