/*
 * Mirrors the WebView's load progress on the hosting activity's progress bar, hiding it once
 * loading completes.
 */
package com.lorvario.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final NewTimesWebViewActivity activity;

	ProgressChromeClient(NewTimesWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 100 means the load is done; any lower value re-shows a hidden bar before setting it, so
		// a new load after completion is visible again.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}

			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
