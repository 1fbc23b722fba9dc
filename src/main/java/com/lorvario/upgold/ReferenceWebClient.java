/*
 * WebViewClient that loads each link a page follows into the same web view and returns true,
 * telling the WebView the app has handled that navigation itself.
 */
package com.lorvario.upgold;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that a gold reference detail links to inside its web view.
 */
class ReferenceWebClient extends WebViewClient {
    final UPGoldInfoDetailActivity.ReferenceDetailTask task;

    ReferenceWebClient(UPGoldInfoDetailActivity.ReferenceDetailTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
