/*
 * Opens the URL extra in a WebView whose page and progress handling live in PageWebViewClient and
 * ProgressChromeClient. Both receive this activity, with its package-visible views and flags.
 */
package com.lorvario.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * The broker's (NewTimes) web pages from the "urls" extra; PageWebViewClient follows its login
 * and account pages, ProgressChromeClient the loading bar.
 */
public class NewTimesWebViewActivity extends TJRBaseActionBarSwipeBackActivity {

	WebView webView;
	ProgressBar progressBar;
	View backButton;
	/** Set once the capital page has been loaded after the account page. */
	boolean capitalLoaded;
	/** Whether the page shown is the broker's login page. */
	boolean loginPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String url = extras != null ? extras.getString("urls") : null;
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, R.string.web_no_url, Toast.LENGTH_SHORT).show();
			finish();
			// Finishing before setContentView leaves webView null, so onBackPressed checks it.
			return;
		}
		setContentView(R.layout.common_webview);
		progressBar = (ProgressBar) findViewById(R.id.pbWeb);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript stays on for every page loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page history, and closes the screen only when there is
		// nothing left to go back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
