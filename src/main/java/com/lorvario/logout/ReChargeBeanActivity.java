/*
 * Shows a non-cancelable error dialog with only a confirm button, built from the msg and code
 * extras; ReChargeBeanDialog handles the confirm.
 */
package com.lorvario.logout;

import android.os.Bundle;
import android.view.View;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class ReChargeBeanActivity extends TJRBaseActionBarSwipeBackActivity {

	private BaseDialog dialog;

	@Override
	public void onBackPressed() {
		// The dialog, if it was built, is dismissed after the default back handling.
		super.onBackPressed();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("msg");
		int code = getIntent().getIntExtra("code", 0);

		if (dialog == null) {
			dialog = new ReChargeBeanDialog(ReChargeBeanActivity.this, ReChargeBeanActivity.this);
			// Hiding cancel leaves confirm as the dialog's only button.
			dialog.setCancelVisibility(View.GONE);
		}

		// Code 40040 with no msg gets a default message. Other codes keep msg as given, including
		// null.
		if (code == 40040) {
			if (msg == null) {
				msg = "您的陶金豆不足";
			}
		}
		dialog.setTitleText("错误提示");
		dialog.setMessageText(msg);

		dialog.setCancelable(false);
		dialog.setConfirmText("确定");
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
