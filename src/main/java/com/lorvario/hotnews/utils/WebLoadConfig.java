/*
 * Bundles the three values WebViewHelper.load takes into one object. All fields are final and are
 * set only by the constructor.
 */
package com.lorvario.hotnews.utils;

import android.webkit.WebView;

/** What WebViewHelper.load shows: the article's HTML content in a web view, and its type. */
public class WebLoadConfig {
	public final WebView webView;
	public final String content;
	public final int type;

	public WebLoadConfig(WebView webView, String content, int type) {
		this.webView = webView;
		this.content = content;
		this.type = type;
	}
}
