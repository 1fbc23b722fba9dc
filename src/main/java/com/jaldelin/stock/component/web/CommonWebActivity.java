/*
 * Hosts one DtWebView that loads the address passed in the intent, with the app id appended. The
 * action bar is themed through the base class. Resume and pause are forwarded to WebViewLifecycle.
 * Back actions step through web history before closing the activity. Titles can be set from any
 * thread through a posted runnable.
 */
package com.jaldelin.stock.component.web;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 通用WebView Activity，支持动态设置标题
 */
public class CommonWebActivity extends BaseWebActivity {

    private DtWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        // Sets the window pixel format to translucent before the web view is configured.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 获取WebView实例
        webView = (DtWebView) findViewById(R.id.common_webview);
        // 设置响应函数
        webView.setWebViewClient(new DtWebViewClient());
        webView.setWebChromeClient(new DtWebChromeClient());
        // 设置参数
        WebUrlHelper.initWebView(webView);
        // This key must match the one WebManager puts in its intents.
        String urlAddr = getIntent().getStringExtra("COMMON_URL_ADDR_KEY");
        // A missing or empty address leaves the web view blank, but the activity still opens.
        if (!TextUtils.isEmpty(urlAddr)) {

            // The address gets the app id from WebManager, which is 0 unless init was called.
            String newAddr = WebUrlHelper.appendAppId(urlAddr, WebManager.getInstance().getAppId());
            webView.loadUrl(newAddr);
            Log.d("CommonWebActivity", "onCreate url="+newAddr);
        }

        // Runs after setContentView so the action bar ids resolve.
        initActionBar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            WebViewLifecycle.resume(webView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            WebViewLifecycle.pause(webView);
        }
    }

    @Override
    public void onBackAction() {
        // Pops web history first; the activity finishes only when no earlier page exists.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackAction();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isActionDone = false;
        // Only a back key with history available is consumed here. Any other key, or back with an
        // empty history, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                isActionDone = true;
            }
        }

        if (!isActionDone) {
            isActionDone = super.onKeyUp(keyCode, event);
        }

        return isActionDone;
    }

    @Override
    protected void onDestroy() {
        // Drops the web view reference once the activity is destroyed.
        super.onDestroy();
        if (webView != null) {
            webView = null;
        }
    }

    /**
     * 设置标题
     */
    public void setPageTitle(String title) {
        // 在主线程中设置
        if (titleView != null) {
            // Posting through runOnUiThread lets callers on other threads change the title. The
            // call is skipped if initActionBar has not yet bound titleView.
            runOnUiThread(new SetTitleRunnable(CommonWebActivity.this, title));
        }
    }

}
