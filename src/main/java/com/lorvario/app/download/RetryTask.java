/*
 * Runs the shared registration and starts the download when it returns non-null; otherwise it
 * passes the registration error to HttpErrorHandler.
 */
package com.lorvario.app.download;

import com.lorvario.http.util.HttpErrorHandler;

class RetryTask extends ComponentDownloader.RegisterComponentTask {
	final ComponentDownloader downloader;

	RetryTask(ComponentDownloader downloader) {
		downloader.super();
		this.downloader = downloader;
	}

	protected void showRetryResult(String result) {
		if (result != null) {
			downloader.startDownload();
		}else{
			// The error is read through registerTask, which addAndDownload set to this task.
			HttpErrorHandler.handle(downloader.activity, downloader.registerTask.error);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showRetryResult((String) result);
	}
}
