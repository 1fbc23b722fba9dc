package com.torvora.app.sjkh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvora.app.sjkh.utils.ResourceHelper;

/**
 * The account-opening page (the page at the intent's address) that the video screens report back
 * to: getA() is the open page, callJSFunc runs a function of its script.
 */
public class MainActivity extends Activity {
	private static MainActivity current;
	WebView webView;

	public static MainActivity getA() {
		return current;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		// The video screens find their layouts and images by name through it.
		ResourceHelper.setContext(getApplicationContext());
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if (getIntent().getDataString() != null) {
			webView.loadUrl(getIntent().getDataString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}

	/** Runs script in the page, e.g. finishSVideo(...) once the video is uploaded. */
	public void callJSFunc(final String script) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + script);
			}
		});
	}
}
