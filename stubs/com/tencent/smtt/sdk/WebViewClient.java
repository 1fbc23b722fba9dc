package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web view client (see WebView): shouldOverrideUrlLoading(view, url) is
 * asked whether the app handles a link itself, and onPageFinished(view, url) is told that a page
 * finished.
 */
public class WebViewClient {

    /** Returns true when the app handled the link itself; by default the web view loads it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
