/*
 * Chrome client that currently passes received page titles straight to the base implementation.
 */
package com.jaldelin.stock.component.web;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class DtWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view,title);
    }
}
