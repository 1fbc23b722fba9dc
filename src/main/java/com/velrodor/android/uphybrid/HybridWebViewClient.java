/*
 * Forwards page start, page finish and URL override decisions to the UPWebView, which passes them
 * on to its listener if one is set.
 */
package com.velrodor.android.uphybrid;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 对外的WebViewClient监听
 */
public class HybridWebViewClient extends WebViewClient {

    private UPWebView webView;

    public HybridWebViewClient(UPWebView webView) {
        this.webView = webView;
    }

    /**
     * 页面加载完毕
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        webView.forwardPageFinished(view, url);
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.forwardPageStarted(view, url, favicon);
    }

    /**
     * 证书校验失败时取消加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error stops the load; there is no path that proceeds.
        handler.cancel();
    }

    /**
     * url拦截加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without a listener this returns false, so the WebView loads the URL itself.
        return webView.forwardShouldOverride(view, url);
    }
}
