/*
 * Posted to the login activity's handler when a third-party authorization fails; it shows a long
 * "authorization failed" toast.
 */
package com.lorvario.login;

import android.widget.Toast;

/** 授权失败Runnable */
class AuthFailedRunnable implements Runnable {
	final LoginActivity owner;

	AuthFailedRunnable(final LoginActivity loginActivity) {
		owner = loginActivity;
	}

	@Override
	public void run() {
		Toast.makeText(owner, "授权失败", Toast.LENGTH_LONG).show();
		// The loading dialog may not exist yet, so it is dismissed only when set.
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}
}
