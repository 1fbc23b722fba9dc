/*
 * Forwards only the first page-finished event from the web view to the owning fragment. The base
 * client's page-finished handling runs first on every load.
 */
package com.jaldelin.stock.biaoge;

import com.jaldelin.stock.component.web.DtWebViewClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 首次页面加载完成时通知Fragment的WebViewClient
 *
 */

public class BiaogeWebClient extends DtWebViewClient {

    private BiaogeFragment mFragment;
    private Boolean isFirstLoad;

    public BiaogeWebClient(BiaogeFragment f){
        this.mFragment = f;
        this.isFirstLoad = true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if(mFragment != null && isFirstLoad){
            // The flag is cleared before the callback, so later loads and reloads never call the
            // fragment again. With a null fragment the flag stays set.
            isFirstLoad =false;
            mFragment.onFirstPageFinished();
        }

    }


}
