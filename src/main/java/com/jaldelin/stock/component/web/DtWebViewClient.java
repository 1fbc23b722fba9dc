/*
 * Keeps navigation inside the current web view, and reports finished pages to WebViewLifecycle
 * after the base handling.
 */
package com.jaldelin.stock.component.web;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class DtWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("DtWebViewClient", "shouldOverrideUrlLoading url="+url);
        // 在本WebView中加载
        if (TextUtils.equals(webView.getUrl(), url) || UrlChecker.checkUrl(webView, url) == -1) {
            new HashMap<String, Integer>(2);
            webView.loadUrl(url);
        }

        // Returning true means the view never loads the URL by itself, whichever branch ran.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view,url);
        WebViewLifecycle.onPageFinished(view);
    }

}
