/*
 * WebViewClient for the web view screen. After each page finishes, it syncs the title, switches
 * between back and close controls based on history, and injects a script that passes the page's
 * Description meta content to window.handler.getContent. Link loads are routed: some open through
 * an ACTION_VIEW intent, others go to IntentUtil.handleUrl or to the WebView itself. Load errors
 * are reported to the activity's handler as message what 1.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvario.R;
import com.lorvario.util.IntentUtil;

class WeipanWebViewClient extends WebViewClient {
    final WeipanWebViewActivity activity;

    WeipanWebViewClient(WeipanWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("shouldLoading", "onPageFinished url===" + url);
        if(this.activity.titleView != null) {
            this.activity.titleView.setText(view.getTitle());
        }

        // With history to go back to, the close button is shown and the up icon becomes a back
        // arrow; with no history, the up icon itself is the close icon and the extra button is
        // hidden.
        if(this.activity.webView != null && this.activity.webView.canGoBack()) {
            if(this.activity.closeButton != null) {
                this.activity.closeButton.setVisibility(View.VISIBLE);
            }

            this.activity.actionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray);
        } else {
            if(this.activity.closeButton != null) {
                this.activity.closeButton.setVisibility(View.GONE);
            }

            this.activity.actionBar.setHomeAsUpIndicator(R.drawable.ic_webview_close);
        }

        // This runs after the page title was applied, so for type 0 a preset title replaces it.
        if(this.activity.type == 0 && !TextUtils.isEmpty(this.activity.title)) {
            this.activity.titleView.setText(this.activity.title);
        }

        // If the page has no Description meta tag, querySelector returns null and the script
        // throws inside the page, so getContent is not called.
        view.loadUrl("javascript:window.handler.getContent(\'\'+document.querySelector(\'meta[name=\"Description\"]\').getAttribute(\'content\')+\'\');");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("shouldLoading", "shouldOverrideUrlLoading url===" + url);
        // Starts as true, so any URL not handed to super stays with the app and the WebView does
        // not load it.
        boolean handled = true;
        Intent intent;
        if(url.startsWith("")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.activity.startActivity(intent);
        } else if(url.endsWith(".apk")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.activity.startActivity(intent);
        } else if(!IntentUtil.handleUrl(this.activity, url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            if(this.activity.type == 0) {
                ;
            } else if(this.activity.type == 1) {
                ;
            } else if(this.activity.type == 2) {
                ;
            } else if(this.activity.type == 3) {
                ;
            } else if(this.activity.type == 4) {
                ;
            }

            handled = super.shouldOverrideUrlLoading(view, url);
        }

        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("shouldLoading", "onPageStarted url===" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d("shouldLoading", "onReceivedError failingUrl===" + failingUrl);
        // Unlike the progress timeout, this report is sent at once.
        String url = this.activity.getSocketType() + " errorCode==" + errorCode + " description==" + description + " failingUrl==" + failingUrl;
        Message msg = new Message();
        msg.what = 1;
        msg.obj = url;
        this.activity.handler.sendMessage(msg);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d("shouldLoading", "onLoadResource failingUrl===" + url);
        super.onLoadResource(view, url);
    }
}
