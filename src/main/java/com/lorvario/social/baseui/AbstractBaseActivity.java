/*
 * Keeps at most one progress dialog per screen in progressDialog, which showProgress and
 * dismissProgress share, and sends a user cancel of that dialog on to the screen. The public hooks
 * do nothing until a screen overrides them.
 */
package com.lorvario.social.baseui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the social screens: a progress dialog whose cancel also cancels the pending request
 * (ProgressCancelListener), and the hooks that the screens fill: starting a share, refreshing.
 */
public abstract class AbstractBaseActivity extends FragmentActivity {
	private ProgressDialog progressDialog;

	protected void showProgress(String message) {
		// Any dialog still open is closed first, so a second call never leaves an earlier dialog
		// on screen with no reference to it.
		dismissProgress();
		// The last argument makes the dialog cancelable, so a back press closes it and fires the
		// cancel listener set below.
		progressDialog = ProgressDialog.show(this, null, message, true, true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
	}

	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/** Cancels the request that the progress stands for; none by default. */
	public void cancelRequest() {
	}

	/** Starts the share that the screen was opened for. */
	public void startShare() {
	}

	/** Shows the data anew. */
	public void refresh() {
	}
}
