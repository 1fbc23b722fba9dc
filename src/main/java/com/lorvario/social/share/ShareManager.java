/*
 * Sends a share post in the background through LorvarioApi.addSquare, with ShareManager as a
 * lazily created singleton that owns at most one ShareRequestTask at a time. Each share call
 * cancels the previous task and then starts a new one, so only the most recent request is tracked
 * in shareTask. Any exception thrown by the API call is printed and not passed back to the caller.
 */
package com.lorvario.social.share;

import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;

public class ShareManager {

	private static ShareManager instance = null;
	private ShareRequestTask shareTask;

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create a
	 * separate instance.
	 */
	public static synchronized ShareManager getInstance() {
		if (null == instance) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void share(long accountId,String title, String summary, String targetUrl,
			String imagePath, String comment, String sessionKey,
			String accountKey, String extra) {
		// The old task is cancelled before its reference is replaced, because afterwards it could
		// no longer be reached.
		HttpLogger.cancelTask(shareTask);
		// Summary comes before title here, matching the parameter order of the ShareRequestTask
		// constructor rather than that of this method.
		shareTask = (ShareRequestTask) new ShareRequestTask(accountId,summary, title,
				targetUrl, imagePath, comment, sessionKey, accountKey, extra)
				.start(new Void[0]);
	}

	class ShareRequestTask extends BaseAsyncTask {

		private String title, summary, targetUrl, imagePath, comment,
				sessionKey, accountKey, extra;
		private long accountId;

		public ShareRequestTask(long accountId, String summary, String title,
				String targetUrl, String imagePath, String comment,
				String sessionKey, String accountKey, String extra) {
			this.title = title;
			this.summary = summary;
			this.targetUrl = targetUrl;
			this.imagePath = imagePath;
			this.comment = comment;
			this.sessionKey = sessionKey;
			this.accountKey = accountKey;
			this.extra = extra;
			this.accountId = accountId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return shareInBackground((Void[]) params);
		}

		protected Boolean shareInBackground(Void... params) {
			Boolean result = false;
			try {
				// The leading 0L, the "share" literal and the null argument are fixed and are the
				// same for every share.
				LorvarioApi.getInstance().addSquare(0L,accountId,
						"share", title, summary, targetUrl,
						imagePath, comment, null, sessionKey, accountKey, extra);
			} catch (Exception e) {
				// A failure is only printed, so the result passed to onPostExecute does not carry
				// the exception.
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object object) {
			showShareResult((Boolean) object);
		}

		protected void showShareResult(Boolean result) {
			super.onPostExecute(result);
		}
	}
}
