/*
 * Takes the entered pay password, closes the password dialog if it is still showing and hands the
 * password to submitReceive.
 */
package com.lorvario.pay.lucky;

import com.lorvario.pay.auth.password.PasswordDialog;

class PayVerifyCallback implements PasswordDialog.ResultCallback {
	
	private final LtyRecordInfoActivity activity;

	PayVerifyCallback(LtyRecordInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordResult(String password) {
		if ( activity.passDialog != null && activity.passDialog.isShowing() ) {
			activity.passDialog.dismiss();
		}
		activity.submitReceive( password );
	}
}
