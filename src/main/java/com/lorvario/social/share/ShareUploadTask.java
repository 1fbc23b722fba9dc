/*
 * Wraps text content in a JSON array, asks UploadApi for a share url and hands that url with the
 * title and thumbnail to WXShareHelper. onPreExecute shows a loading dialog if the activity is
 * still alive. uploadInBackground stores the server message and any exception in fields.
 * showResult reads those fields on the main thread: it dismisses the dialog, then either reports
 * the error or shows a toast and shares.
 */
package com.lorvario.social.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.lorvario.chart.LoadingDialogHelper;
import com.lorvario.http.tjrcpt.UploadApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.util.AppUtils;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.task.BaseAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUploadTask extends BaseAsyncTask {
	private String content, accountKey, sessionKey, title, message;
	private long userId;
	private Bitmap thumbnail;
	public boolean syncFlag;
	private int contentType, isFile;
	private Exception error;
	private LoadingDialogHelper progressDialog;
	private WXShareHelper shareHelper;
	private Activity activity;
	public ShareUploadTask(Activity activity, String sessionKey, String title, String accountKey,
			String content, long uid, Bitmap thumbnail) {
		this.content = content;
		this.userId = uid;
		this.accountKey = accountKey;
		this.sessionKey = sessionKey;
		this.title = title;
		this.thumbnail = thumbnail;
		this.activity = activity;
		shareHelper = new WXShareHelper(activity);
		// At this point syncFlag is still false, because the field has its default value during
		// the constructor. showResult applies it again after the caller has had a chance to set
		// it.
		shareHelper.setTimeline(syncFlag);
		progressDialog = new LoadingDialogHelper(activity);
	}

	@Override
	protected void onPreExecute() {
		if (activity != null && !activity.isFinishing()) {
			progressDialog.showLoading();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return uploadInBackground((Void[]) params);
	}

	protected String uploadInBackground(Void... params) {
		String url;
		try {
			// When content is null, contentType stays 0, so the wrapping step below is skipped and
			// null is sent to the server as is.
			if (content != null) {
				contentType = 3;
				isFile = 0;
			} 
			JSONArray content_jarr = new JSONArray();
			JSONObject contentjson = null;
			if (contentType == 3) {
				contentjson = new JSONObject();
				contentjson.put("cType", contentType);
				contentjson.put("content", content);
				contentjson.put("isFile", isFile);
				content_jarr.put(contentjson);
				// The field is overwritten with the serialized array. For example, "hi" becomes a
				// one-element array holding an object with cType 3, content "hi" and isFile 0.
				content = content_jarr.toString();
			}
			AppUtils.logMessage(2, "contenjson is "
					+ content);
			String jsonStr = UploadApi.getInstance().getShareUrl(sessionKey, accountKey, content,
					String.valueOf(userId));
			if (jsonStr != null) {
				JSONObject jobj = new JSONObject(jsonStr);
				// The message is kept even when success is false, so showResult shows it as a
				// toast in that case too.
				if (JsonFieldChecker.hasField(jobj, "msg")) {
					message = jobj.getString("msg");
				}
				// A url is returned only when all three checks pass. Otherwise execution falls
				// through to the fallback value.
				if (JsonFieldChecker.hasField(jobj, "success") && jobj.getBoolean("success")
						&& JsonFieldChecker.hasField(jobj, "url")) {
					return jobj.getString("url");
				}
			}
			// fallback value handed on when the server gives no url
			url = "1";
		} catch (Exception e) {
			// The exception is kept for showResult, which checks it before anything else and skips
			// the share.
			error = e;
			url = null;
		}
		return url;
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	protected void showResult(String result) {
		progressDialog.dismissLoading();
		if (error != null) {
			HttpErrorHandler.handleError(activity, error);
		} else if (shareHelper != null) {
			if (message != null)
				AppUtils.showToastWithGravity(activity, message, Gravity.BOTTOM);

			// syncFlag is applied again here because it is public and may have changed after
			// construction.
			shareHelper.setTimeline(syncFlag);
			shareHelper.share(result, title, accountKey, thumbnail);
		}
	}
}
