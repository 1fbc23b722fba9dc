/*
 * Password dialog callback for the settings activity. It closes the dialog if it is still showing,
 * stores the returned token in the activity's phone field, and opens PayPasswordActivity for a
 * result with request code 291.
 */
package com.lorvario.pay.auth;

import android.content.Intent;

import com.lorvario.pay.auth.password.PasswordDialog;
import com.lorvario.util.IntentUtil;

class PasswordDialogListener implements PasswordDialog.ResultCallback {
	
	final PayAuthSettingActivity activity;
	
	PasswordDialogListener(PayAuthSettingActivity payauthsettingactivity)
	{
		activity = payauthsettingactivity;
	}

	@Override
	public void onPasswordResult(String verifyToken) {
		if (activity.passwordDialog!=null && activity.passwordDialog.isShowing()) {
			activity.passwordDialog.dismiss();
		}
		activity.phone = verifyToken;
		IntentUtil.startActivityForResult(activity, PayPasswordActivity.class, new Intent(), 291);
	}

}
