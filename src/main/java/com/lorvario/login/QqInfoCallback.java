/*
 * A data-service callback for the confirm-info screen that only switches the loading indicator.
 * onStart posts a runnable that shows the progress dialog, and onResult posts one that hides it.
 */
package com.lorvario.login;

import com.lorvario.callback.DataCallback;

/** 数据服务中返回的回调 */
class QqInfoCallback implements DataCallback {
	final LoginConfirmAllInfoActivity owner;

	QqInfoCallback(final LoginConfirmAllInfoActivity loginconfirmallinfoactivity) {
		owner = loginconfirmallinfoactivity;
	}

	@Override
	public void onStart() {
		// Loading is shown and hidden through the activity's static handler, so the UI changes run
		// on its thread.
		LoginConfirmAllInfoActivity.handler.post(new QqShowLoadingRunnable(this));
	}

	@Override
	public void onResult(Object obj) {
		// The result object is ignored, so any result, whatever it holds, only clears the loading
		// indicator.
		LoginConfirmAllInfoActivity.handler.post(new HideLoadingRunnable(this));
	}
}
