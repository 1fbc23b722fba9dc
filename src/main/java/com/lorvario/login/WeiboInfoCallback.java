/*
 * A data-service callback for the confirm-info screen. onStart posts WeiboShowLoadingRunnable and
 * onResult posts ReloadRunnable, both to LoginConfirmAllInfoActivity.handler, so they run in the
 * order they were posted.
 */
package com.lorvario.login;

import com.lorvario.callback.DataCallback;

/**
 * Sends loading and reload work to the activity's shared static handler instead of touching views
 * from the calling thread.
 */
class WeiboInfoCallback implements DataCallback {
	/**
	 * The screen that the posted runnables act on; they reach it through this field.
	 */
	final LoginConfirmAllInfoActivity activity;

	WeiboInfoCallback(LoginConfirmAllInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		LoginConfirmAllInfoActivity.handler.post(new WeiboShowLoadingRunnable(this));
	}

	@Override
	public void onResult(Object result) {
		// A successful result only schedules a reload; the result value itself is not used.
		LoginConfirmAllInfoActivity.handler.post(new ReloadRunnable(this));
	}
}
