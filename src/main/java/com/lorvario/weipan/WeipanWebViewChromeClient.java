/*
 * WebChromeClient for the web view screen that copies page titles into titleView and drives the
 * activity's progressBar. While a page loads, it also arms one delayed message (what 0) on the
 * activity's handler, carrying the socket type and the URLs. Reaching 100 percent removes that
 * message, so it fires only for loads still unfinished after ten seconds.
 */
package com.lorvario.weipan;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeipanWebViewChromeClient extends WebChromeClient {
    final WeipanWebViewActivity activity;

    WeipanWebViewChromeClient(WeipanWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A non-empty page title wins; otherwise the activity's preset title is shown.
        if(this.activity.titleView != null && !TextUtils.isEmpty(title)) {
            this.activity.titleView.setText(title);
        } else if(!TextUtils.isEmpty(this.activity.title)) {
            this.activity.titleView.setText(this.activity.title);
        }

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
            // Removing what 0 cancels the pending slow-load report for this page.
            this.activity.handler.removeMessages(0);
        } else {
            if(this.activity.progressBar.getVisibility() == View.GONE) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }

            this.activity.progressBar.setProgress(newProgress);
            // report the page as slow if it has not finished within ten seconds
            if(!this.activity.handler.hasMessages(0) && view != null) {
                // The hasMessages check keeps later progress updates from stacking timers or
                // pushing the deadline back; the text joins getSocketType with the view's original
                // and current URL.
                String url = this.activity.getSocketType() + " failingUrl==" + view.getOriginalUrl() + " url==" + view.getUrl();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = url;
                this.activity.handler.sendMessageDelayed(msg, 10000);
            }
        }

        super.onProgressChanged(view, newProgress);
    }
}
