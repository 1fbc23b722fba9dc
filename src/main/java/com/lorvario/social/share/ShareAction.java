/*
 * Fetches share content on a background thread and hands it to share() on the UI thread.
 * doInBackground keeps any exception in error. onPostExecute then either reports that error
 * through HttpErrorHandler or calls share(), which subclasses supply.
 */
package com.lorvario.social.share;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * A share that runs in the background: the server turns a title, text and params of a share type
 * into the share content (TjrCircleApi.getShareTypeByInfo), which share() then sends on. A screen
 * keeps the running one so that a new share can cancel it first.
 */
public abstract class ShareAction extends BaseAsyncTask<Void, Void, String> {
	protected final Activity activity;
	private final long userId;
	private final String title, content, params, shareType;
	/**
	 * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after
	 * doInBackground has finished.
	 */
	private Exception error;

	public ShareAction(Activity activity, long userId, String title, String content, String params, String shareType) {
		this.activity = activity;
		this.userId = userId;
		this.title = title;
		this.content = content;
		this.params = params;
		this.shareType = shareType;
	}

	@Override
	protected String doInBackground(Void... v) {
		try {
			String result = TjrCircleApi.getInstance().getShareTypeByInfo(userId, title, content, params, shareType);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				// guess: the answer carries the content under the key the share screens read it by
				if (JsonParamUtil.hasNonEmptyString(json, "shareContent")) {
					return json.getString("shareContent");
				}
			}
		} catch (Exception e) {
			error = e;
		}
		// Reached after an exception, and also when the answer is empty or lacks a non-empty
		// shareContent; in those last cases error stays null, so share() is called with null.
		return null;
	}

	@Override
	protected void onPostExecute(String shareContent) {
		if (error != null) {
			HttpErrorHandler.handle(activity, error);
		} else {
			share(shareContent);
		}
	}

	public abstract void share(String shareContent);
}
