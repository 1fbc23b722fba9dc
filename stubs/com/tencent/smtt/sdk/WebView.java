package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Tencent X5 web view (no Maven registry serves the X5 SDK): it is Android's own
 * WebView, which does the real work. The SDK's obfuscated member names that the app calls are kept
 * and handed on: a(url) loads a page, a() tells whether there is a page to go back to, b() goes
 * back. The X5 clients set here are driven by Android's client callbacks.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a page. */
    public void a(String url) {
        loadUrl(url);
    }

    /** Whether there is a page to go back to. */
    public boolean a() {
        return canGoBack();
    }

    /** Goes back one page. */
    public void b() {
        goBack();
    }

    public void setWebViewClient(final WebViewClient client) {
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.b(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.a(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.a(WebView.this, title);
            }
        });
    }
}
