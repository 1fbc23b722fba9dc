/*
 * Ends a signup flow with one button that launches HomeActivity and then closes this screen. Back
 * never leaves directly: it shows a confirm dialog that is built on the first press and reused
 * after that, and the dialog's buttons are handled by MoreFriendDialogCallback.
 */
package com.lorvario.login;

import android.os.Bundle;
import android.view.View;

import com.lorvario.R;
import com.lorvario.home.HomeActivity;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;

/**
 * The last step of registering, after the first stocks: the user, already signed in, goes on to
 * the home screen; Back asks before leaving (MoreFriendDialogCallback).
 */
public class LoginMoreFriend extends TJRBaseActionBarActivity {
	/**
	 * Null until the first Back press, then kept, so later presses show the same dialog instead of
	 * building a new one.
	 */
	BaseDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_more_friend);
		findViewById(R.id.btnEnterHome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(LoginMoreFriend.this, HomeActivity.class, null);
				IntentUtil.finishActivity(LoginMoreFriend.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (dialog == null) {
			dialog = new MoreFriendDialogCallback(this, this);
			dialog.setTitle("退出软件");
			dialog.setMessage("您确定要退出吗?");
			dialog.setNegativeText("取消");
			dialog.setPositiveText("退出");
		}
		// isFinishing stops the dialog from opening on a screen that is already closing; isShowing
		// stops a second Back press from showing it again while it is up.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}
}
