/*
 * Pay password dialog that decides what happens after the password check passes. The callback set
 * in the constructor reads resultListener only when a result arrives, so the listener may be
 * assigned after construction. userId must be set before show is called.
 */
package com.lorvario.pay.auth.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lorvario.pay.auth.PayAuthSettingNameActivity;
import com.lorvario.pay.auth.password.PasswordDialog;

/**
 * 支付密码验证框：输满六位后向服务器核对 userId 的支付密码，核对通过才往下走：交给 resultListener；
 * 没有 resultListener 时，实名认证页接着提交它的资料。被取消时告诉 cancelListener。
 */
public class AuthProgressDialog extends PasswordDialog {

	public interface ResultListener {
		void onAuthResult(String secPass);
	}

	public interface CancelListener {
		void removed();
	}

	public String userId;
	public ResultListener resultListener;
	public CancelListener cancelListener;

	public AuthProgressDialog(final Context context) {
		super(context);
		callback = new ResultCallback() {
			@Override
			public void onPasswordResult(String secPass) {
				// If there is neither a resultListener nor a PayAuthSettingNameActivity context, a
				// passed check does nothing and the dialog stays open.
				if (resultListener != null) {
					resultListener.onAuthResult(secPass);
				} else if (context instanceof PayAuthSettingNameActivity) {
					// Dismissed before submit, so the dialog is gone by the time the page's
					// submission starts.
					dismiss();
					((PayAuthSettingNameActivity) context).submit();
				}
			}
		};
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.removed();
				}
			}
		});
	}

	@Override
	public void show() {
		// PasswordDialog sends its password field as the user id of the check.
		password = userId;
		super.show();
	}
}
