package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web view client (see WebView): b(view, url) is asked whether the app
 * handles a link itself, and a(view, url) is told that a page finished.
 */
public class WebViewClient {

    /** Returns true when the app handled the link itself; by default the web view loads it. */
    public boolean b(WebView view, String url) {
        return false;
    }

    public void a(WebView view, String url) {
    }
}
