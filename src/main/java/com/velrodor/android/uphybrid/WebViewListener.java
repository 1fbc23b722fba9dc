package com.velrodor.android.uphybrid;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 对外的WebView监听
 */
public interface WebViewListener {

    /**
     * 加载进度变化
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * 页面加载完毕
     */
    void onPageFinished(WebView view, String url);

    /**
     * 页面加载开始
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 唤起文件选择
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uri, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * js信息弹框
     */
    boolean onJsAlert(WebView webView, String url, String message, JsResult result);

    /**
     * url拦截加载
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

}
