/*
 * Drives a WebView hosted by NewTimesWebViewActivity, reading and writing that activity's fields
 * to keep its back button, up indicator, login flag and menu in step with the page. onPageStarted
 * records login state from the URL, and shouldOverrideUrlLoading sends tel:, .apk and app-handled
 * links out of the WebView. onPageFinished injects JavaScript that passes page content to a
 * window.handler object. When an account-about page finishes, the capital page is loaded once; its
 * body HTML is passed to that handler before the view steps back.
 */
package com.lorvario.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvario.R;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.util.IntentUtil;

class PageWebViewClient extends WebViewClient {

	final NewTimesWebViewActivity activity;

	PageWebViewClient(NewTimesWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d("shouldLoading", "onPageFinished url===" + url);
		// With history to go back to, the back arrow is shown; otherwise a close icon replaces it,
		// so the up button reads as closing the screen.
		if (activity.webView != null && activity.webView.canGoBack()) {
			if (activity.backButton != null)
				activity.backButton.setVisibility(View.VISIBLE);
			activity.actionBar
					.setHomeAsUpIndicator(R.drawable.ic_back_gray);
		} else {
			if (activity.backButton != null)
				activity.backButton.setVisibility(View.GONE);
			activity.actionBar
					.setHomeAsUpIndicator(R.drawable.ic_webview_close);
		}

		view.loadUrl("javascript:window.handler.getContent(''+document.querySelector('meta[name=\"Description\"]').getAttribute('content')+'');");
		
		// capitalLoaded makes this a one-time detour: goBack from the capital page lands on the
		// account-about page again, and without the flag each finish there would reload capital.
		if (url.contains("account-about") && !activity.capitalLoaded) {
			view.loadUrl("https://h5.broker.example/webapp/account/common/capital");
			activity.capitalLoaded = true;
		}
		
		if (url.equals("https://h5.broker.example/webapp/account/common/capital")) {
			view.loadUrl("javascript:window.handler.getHtml(document.body.innerHTML);");
			view.goBack();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("shouldLoading", "shouldOverrideUrlLoading url===" + url);
		Intent intent;
		// true tells the WebView not to load the URL itself; only http(s) links that
		// IntentUtil.handleUrl declines fall through to the default, so any other scheme reaching
		// the end is swallowed.
		boolean ret = true;
		Log.d("WebViewurl", "url===" + url);
		if (url.startsWith("tel:")) {
			intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (url.endsWith(".apk")) {
			Uri uri = Uri.parse(url);
			intent = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(intent);
		} else if (!IntentUtil.handleUrl((Context) activity, url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
		}
		return ret;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("shouldLoading", "onPageStarted url===" + url);
		if (!TextUtils.isEmpty(url)) {
			// login is checked first, so a URL containing both words counts as the login page;
			// URLs with neither leave loginPage and the saved state as they were, but the menu is
			// still rebuilt.
			if (url.contains("login")) {
				activity.loginPage = true;
				TradePrefs.saveLoginState(activity, 0);
			} else if(url.contains("account")) {
				activity.loginPage = false;
				TradePrefs.saveLoginState(activity, 1);
			}
			activity.supportInvalidateOptionsMenu();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

}
