/*
 * Static helpers for the component's web views. initWebView turns on scripts and storage and
 * installs Bridge, whose openStockDetail forwards a page's request to the callback held by
 * WebManager. appendAppId and formatUrl build addresses, and formatUrl URL-encodes each value
 * before it goes into the query.
 */
package com.jaldelin.stock.component.web;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sets up the component's web views and builds their addresses.
 */
public class WebUrlHelper {

    /**
     * Scripts and page storage on, and the page's bridge to the app under window.dtBridge (guess:
     * the name the pages use).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(webView), "dtBridge");
    }

    /** Adds the host app's id as the appId query pair. */
    public static String appendAppId(String url, int appId) {
        // Example: "p?x=1" with 7 gives "p?x=1&appId=7", and "p" gives "p?appId=7".
        return url + (url.contains("?") ? "&" : "?") + "appId=" + appId;
    }

    /** The base address with the query made from format and the URL-encoded values. */
    public static String formatUrl(String base, String format, Object... values) {
        // Values are encoded one by one, so format itself should hold only the placeholders and
        // the literal separators; a null value becomes an empty one.
        Object[] encoded = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            encoded[i] = values[i] == null ? "" : encode(String.valueOf(values[i]));
        }
        // Example: base "h/p", format "c=%s&n=%s" and values "60 0" and null give "h/p?c=60+0&n=",
        // because URLEncoder turns the space into +.
        return base + "?" + String.format(format, encoded);
    }

    private static String encode(String value) {
        try {
            // Java platforms must support UTF-8, so the raw value is returned only if that
            // encoding is missing.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** What a page may ask of the app: open a stock's detail through the host's WebCallback. */
    static class Bridge {
        private final WebView webView;

        Bridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void openStockDetail(final String market, final String stockCode) {
            // The callback is read on each call, so one registered later still counts; with none
            // registered the request is dropped.
            final WebCallback callback = WebManager.getInstance().getCallback();
            if (callback != null) {
                // Interface methods are invoked off the UI thread, so the host's code is posted to
                // run on the web view's thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.openStockDetail(market, stockCode);
                    }
                });
            }
        }
    }
}
