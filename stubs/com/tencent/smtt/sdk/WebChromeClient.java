package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 chrome client (see WebView): onReceivedTitle(view, title) is told the
 * page's title.
 */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
