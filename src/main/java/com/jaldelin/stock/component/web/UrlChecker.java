/*
 * Decides, for a link a component page navigates to, whether the web view keeps it; only the
 * scheme prefix is tested.
 */
package com.jaldelin.stock.component.web;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;

/**
 * Sorts the links a component page opens.
 */
class UrlChecker {

    /**
     * -1 for a web page, which the web view loads itself; any other link (tel:, an app's scheme) is
     * handed to the system, and 0 is returned.
     */
    static int checkUrl(WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return -1;
        }
        try {
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
