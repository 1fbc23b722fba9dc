/*
 * Overrides show so the dialog appears only after a background server check. show cancels any
 * check still running and starts a new one. That task's onPostExecute then calls the real
 * BaseDialog.show with the returned message. userId and awardBoxKey must be set before show, since
 * the task reads them.
 */
package com.lorvario.social.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Award box notice of the home page: show() first asks the server about the award box key
 * (PayApi.checkAwardBoxKey); the dialog opens with the answer's "msg" when the answer is a
 * success, and OK closes it.
 */
public class SocialDialog extends BaseDialog {
	public long userId;
	public String awardBoxKey;
	private CheckAwardBoxTask checkTask;

	public SocialDialog(Context context) {
		super(context);
		// Only the confirm button is offered, and onConfirm closes the dialog.
		setCancelVisibility(View.GONE);
	}

	@Override
	public void show() {
		AppUtils.cancelTask(checkTask);
		checkTask = (CheckAwardBoxTask) new CheckAwardBoxTask().executeTask(new Void[0]);
	}

	@Override
	public void onConfirm() {
		dismiss();
	}

	class CheckAwardBoxTask extends BaseAsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				String result = PayApi.getInstance().checkAwardBoxKey(String.valueOf(userId), awardBoxKey);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// All three must hold: success is present, non-empty and true, and msg is
					// non-empty; anything else returns null and the dialog stays closed.
					if (JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success")
							&& JsonParamUtil.hasNonEmptyString(json, "msg")) {
						return json.getString("msg");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String message) {
			// The isShowing check keeps a later check that finishes from showing the dialog a
			// second time.
			if (!TextUtils.isEmpty(message) && !isShowing()) {
				setMessage(message);
				SocialDialog.super.show();
			}
		}
	}
}
