/*
 * Each link is loaded into the same web view and true is returned, so the system never hands the
 * link to another app or browser.
 */
package com.lorvario.upgold;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that a gold event detail links to inside its web view.
 */
class EventWebClient extends WebViewClient {
    final UPGoldInfoDetailActivity.EventDetailTask task;

    EventWebClient(UPGoldInfoDetailActivity.EventDetailTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
