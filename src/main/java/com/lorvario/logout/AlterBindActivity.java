/*
 * Shows a non-cancelable prompt dialog built from the intent's msg and code extras, with the
 * action bar hidden. AlterBindDialog then either leads to phone binding or just closes.
 */
package com.lorvario.logout;

import android.os.Bundle;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class AlterBindActivity extends TJRBaseActionBarSwipeBackActivity {

	BaseDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.hide();
		String msg = getIntent().getStringExtra("msg");
		int code = getIntent().getIntExtra("code", 0);

		if (dialog == null) {
			dialog = new AlterBindDialog(AlterBindActivity.this, AlterBindActivity.this);
		}

		// Code 40024 with no msg gets a default re-login message. Any other code passes msg
		// through unchanged, even when it is null.
		if (code == 40024) {
			if (msg == null) {
				msg = "登录异常,请重新登录";
			}
		}
		dialog.setTitleText("提示");
		dialog.setMessageText(msg);

		dialog.setCancelable(false);
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
