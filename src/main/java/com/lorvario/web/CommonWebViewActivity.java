/*
 * Shows one web page inside the app. onCreate checks the URL extra before any layout is set, then
 * wires a plain WebViewClient so links stay in this view. It also sets a chrome client that drives
 * the progress bar and copies the page title to the action bar unless a title extra fixed it.
 */
package com.lorvario.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * The app's web page screen: loads the "urls" extra, with the "title" extra (or else the page's
 * own title) in the action bar. Back goes back in the page history first.
 */
public class CommonWebViewActivity extends TJRBaseActionBarSwipeBackActivity {

	WebView webView;
	ProgressBar progressBar;
	/**
	 * True when a non-empty title extra was given; onReceivedTitle then leaves the action bar
	 * alone.
	 */
	private boolean fixedTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String url = extras != null ? extras.getString("urls") : null;
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, R.string.web_no_url, Toast.LENGTH_SHORT).show();
			finish();
			// Returning before setContentView leaves webView null, which is why onBackPressed and
			// onDestroy check it.
			return;
		}
		String title = extras.getString("title");
		fixedTitle = !TextUtils.isEmpty(title);
		if (fixedTitle && actionBar != null) {
			actionBar.setTitle(title);
		}
		setContentView(R.layout.common_webview);
		progressBar = (ProgressBar) findViewById(R.id.pbWeb);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at 100, so any lower value, such as 40 on a new link,
				// shows it again.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (!fixedTitle && actionBar != null) {
					actionBar.setTitle(pageTitle);
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
