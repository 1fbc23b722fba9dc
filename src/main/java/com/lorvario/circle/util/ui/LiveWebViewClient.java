/*
 * Holds the LivePlayUtils player; no callback is overridden, so every WebViewClient method keeps
 * its platform default.
 */
package com.lorvario.circle.util.ui;

import android.webkit.WebViewClient;

/**
 * Keeps the live page's own links inside the live WebView.
 */
class LiveWebViewClient extends WebViewClient {

    final LivePlayUtils player;

    LiveWebViewClient(LivePlayUtils player) {
        this.player = player;
    }
}
