package com.torvora.app.sjkh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvora.app.sjkh.ui.SingleVideoActivity;
import com.torvora.app.sjkh.ui.SingleVideoActivityAnychat;
import com.torvora.app.sjkh.utils.ResourceHelper;

import org.json.JSONArray;

/**
 * The account-opening page (the page at the intent's address) that the video screens report back
 * to: getA() is the open page, callJSFunc runs a function of its script. The page's script starts
 * them through the bridge "sjkh" (startSingleVideo, startAnychatVideo).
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
		// The bridge serves only the site of the page it was opened at: links to other sites are not followed.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return !TextUtils.equals(Uri.parse(url).getHost(), getIntent().getData().getHost());
			}
		});
		webView.addJavascriptInterface(this, "sjkh");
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

	/**
	 * The page's call for the identity video: where it is uploaded, the session cookie ("name=value")
	 * for the domain, and the texts to read out (a JSON array).
	 */
	@JavascriptInterface
	public void startSingleVideo(String uploadUrl, String cookieDomain, String cookie, String texts) {
		SingleVideoActivity.uploadUrl = uploadUrl;
		SingleVideoActivity.cookieDomain = cookieDomain;
		SingleVideoActivity.cookiePath = cookie;
		SingleVideoActivity.promptTexts = toArray(texts);
		startActivity(new Intent(this, SingleVideoActivity.class));
	}

	/** The same, recorded through the AnyChat video server at address:port in the room. */
	@JavascriptInterface
	public void startAnychatVideo(String serverAddress, int serverPort, int roomId, String uploadUrl,
			String cookieDomain, String cookie, String texts) {
		SingleVideoActivityAnychat.serverAddress = serverAddress;
		SingleVideoActivityAnychat.serverPort = serverPort;
		SingleVideoActivityAnychat.roomId = roomId;
		SingleVideoActivityAnychat.uploadUrl = uploadUrl;
		SingleVideoActivityAnychat.cookieDomain = cookieDomain;
		SingleVideoActivityAnychat.cookieValue = cookie;
		SingleVideoActivityAnychat.pageTexts = toArray(texts);
		startActivity(new Intent(this, SingleVideoActivityAnychat.class));
	}

	/** No texts (blank or not an array) give null: the video screen shows its own placeholder. */
	private static String[] toArray(String json) {
		try {
			JSONArray array = new JSONArray(json);
			String[] texts = new String[array.length()];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = array.getString(i);
			}
			return texts;
		} catch (Exception e) {
			return null;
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
