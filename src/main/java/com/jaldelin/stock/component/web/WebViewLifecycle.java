/*
 * Routes web view events: a page's title goes to CommonWebActivity, resume and pause go to the
 * view, and spoken text goes into the page as a script call.
 */
package com.jaldelin.stock.component.web;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * What the component's web views do as their page and screen move on.
 */
public class WebViewLifecycle {

    /** A finished page's title becomes the common web page's title. */
    static void onPageFinished(WebView view) {
        // Web views hosted elsewhere, and pages with an empty title, leave the title unchanged.
        if (view.getContext() instanceof CommonWebActivity && !TextUtils.isEmpty(view.getTitle())) {
            ((CommonWebActivity) view.getContext()).setPageTitle(view.getTitle());
        }
    }

    static void resume(WebView view) {
        view.onResume();
    }

    static void pause(WebView view) {
        view.onPause();
    }

    /** Hands text the user spoke to the page (guess: the page's sendText function takes it). */
    public static void sendText(WebView view, String text) {
        // Backslashes are escaped first so the ones added for quotes and newlines are not doubled;
        // "it's" runs as sendText('it\'s').
        view.loadUrl("javascript:sendText('" + text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n") + "')");
    }
}
