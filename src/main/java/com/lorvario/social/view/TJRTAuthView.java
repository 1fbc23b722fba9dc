/*
 * Runs an implicit-grant OAuth sign-in in a WebView. onCreate builds the authorize URL from the
 * intent extras and loads it. The WebViewClient passes every navigation to handleRedirect, which
 * stops at the callback URL, reads the token from the fragment and broadcasts it only to this
 * app's own package.
 */
package com.lorvario.social.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * QQ sign-in in a web page, for phones without the QQ app: opens QQ's authorize page for the
 * client_id, scope and callback it is given; when the page comes back to the callback with a
 * token, broadcasts it ("com.tencent.auth.BROWSER", access_token, expires_in) and closes.
 */
public class TJRTAuthView extends Activity {
	static final String AUTHORIZE_URL = "https://graph.qq.com/oauth2.0/authorize";

	private String callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without client_id or callback, the authorize URL cannot be built and no redirect can be
		// recognised, so the screen closes at once.
		if (extras == null || extras.getString("client_id") == null || extras.getString("callback") == null) {
			finish();
			return;
		}
		callback = extras.getString("callback");
		WebView web = new WebView(this);
		setContentView(web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleRedirect(url);
			}
		});
		web.loadUrl(Uri.parse(AUTHORIZE_URL).buildUpon().appendQueryParameter("response_type", "token")
				.appendQueryParameter("client_id", extras.getString("client_id"))
				.appendQueryParameter("redirect_uri", callback)
				.appendQueryParameter("scope", extras.getString("scope"))
				.appendQueryParameter("display", "mobile").build().toString());
	}

	/** The page came back to the callback: its fragment carries the token. */
	boolean handleRedirect(String url) {
		if (url == null || !url.startsWith(callback)) {
			// Any other page returns false and loads normally in the WebView.
			return false;
		}
		String fragment = Uri.parse(url).getEncodedFragment();
		// A fragment such as access_token=abc&expires_in=3600 is put behind a dummy query, so Uri
		// can read its pairs with getQueryParameter.
		Uri values = Uri.parse("x://x?" + (fragment == null ? "" : fragment));
		String token = values.getQueryParameter("access_token");
		if (token != null) {
			Intent intent = new Intent("com.tencent.auth.BROWSER");
			intent.setPackage(getPackageName());
			intent.putExtra("access_token", token);
			intent.putExtra("expires_in", values.getQueryParameter("expires_in"));
			sendBroadcast(intent);
		}
		// The screen closes on any hit of the callback, with or without a token, so a refused
		// sign-in also ends here, only without a broadcast.
		finish();
		return true;
	}
}
