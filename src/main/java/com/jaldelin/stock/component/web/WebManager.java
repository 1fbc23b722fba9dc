/*
 * Process-wide singleton, created on first use, that holds the host's context, app id, key and
 * callbacks. It also offers static entry points that open CommonWebActivity or build preloaded
 * DtWebViews. init must run before theming: ThemeConfig reads the app id and context from here,
 * which are 0 and null until then. Activity launches carry the target address in the
 * COMMON_URL_ADDR_KEY extra, which CommonWebActivity reads back.
 */
package com.jaldelin.stock.component.web;

import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 模块化webview
 *
 */
public class WebManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WebManager instance = null;
    private WebCallback webCallback;
    private YXVideoCallback yxVideoCallback;
    private Context context;
    private int appId;
    private String appKey;

    /**
     * Synchronised so that concurrent first calls still create a single instance.
     */
    public static synchronized WebManager getInstance() {
        if (instance == null) {
            instance = new WebManager();
        }
        return instance;
    }

    /**
     * Defaults: app id 0 makes ThemeConfig use its non-1004 branch, and the key starts empty.
     */
    private WebManager() {
        appId = 0;
        appKey = "";
    }



    /**
     * Each call overwrites the earlier values. The web environment setup uses the context just
     * stored and passes no callback.
     */
    public void init(Context context, int appId, final String appKey){
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;

        QbSdk.initX5Environment(getContext(),null);
    }

    public WebCallback getCallback() {
        return webCallback;
    }

    public void setCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }


    /**
     * Does nothing if either argument is null, and in that case the callback is not stored.
     */
    public void showYXVideoActivity(Context context, YXVideoCallback yxVideoCallback) {
        if(context == null || yxVideoCallback == null){
            return;
        }
        // Stored before launching, so it can be fetched through getYxVideoCallback once the page
        // is open.
        this.yxVideoCallback = yxVideoCallback;
        try {
            Intent activity = new Intent(context, CommonWebActivity.class);
            // NEW_TASK is required when the given context is not an activity.
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.putExtra("COMMON_URL_ADDR_KEY","https://h5.webapp.example/wx/yiList.html?theme=sdk");
            context.startActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public YXVideoCallback getYxVideoCallback(){
        return yxVideoCallback;
    }

    /**
     * Does nothing on a null context or URL. An empty URL still opens an activity, which then
     * loads nothing.
     */
    public static void showWebActivity(Context context, String url) {
        if (context == null || url == null) {
            return;
        }

        Intent activity = new Intent(context, CommonWebActivity.class);
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.putExtra("COMMON_URL_ADDR_KEY", url);

        context.startActivity(activity);
    }

    public static void showWebActivity(Context context, String url, int type) {
        if (context == null || url == null) {
            return;
        }

        Intent activity = new Intent(context, CommonWebActivity.class);
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.putExtra("COMMON_URL_ADDR_KEY", url);
        // Adds the type under its own extra next to the address.
        activity.putExtra("COMMON_WEB_TYPE_KEY", type);

        context.startActivity(activity);
    }

    /**
     * Each of the four factories below fills the secCode and secName query template into a fixed
     * page address, starts loading, and attaches DtWebViewClient. The caller must add the returned
     * view to a layout.
     */
    public static DtWebView getStockPortraitView(Context context, String secCode, String secName){
        DtWebView tencentWebView = new DtWebView(context);
        String url = WebUrlHelper.formatUrl("https://h5.webapp.example/stockPortrait.html",
                "secCode=%s&secName=%s&dt_from=app",secCode,secName);
        tencentWebView.loadUrl(url);
        tencentWebView.setWebViewClient(new DtWebViewClient());

        return tencentWebView;
    }
    public static DtWebView getChipDistView(Context context, String secCode, String secName){
        DtWebView tencentWebView = new DtWebView(context);
        String url = WebUrlHelper.formatUrl("https://h5.webapp.example/chipDistribution.html",
                "secCode=%s&secName=%s&dt_from=app",secCode,secName);
        tencentWebView.loadUrl(url);
        tencentWebView.setWebViewClient(new DtWebViewClient());

        return tencentWebView;
    }
    public static DtWebView getSimilarKLineView(Context context, String secCode, String secName){
        DtWebView tencentWebView = new DtWebView(context);
        String url = WebUrlHelper.formatUrl("https://h5.webapp.example/similarK.html",
                "secCode=%s&secName=%s&dt_from=app",secCode,secName);
        tencentWebView.loadUrl(url);
        tencentWebView.setWebViewClient(new DtWebViewClient());

        return tencentWebView;
    }
    public static DtWebView getSecHistoryView(Context context, String secCode, String secName){
        DtWebView tencentWebView = new DtWebView(context);
        String url = WebUrlHelper.formatUrl("https://h5.webapp.example/historyCheck.html",
                "secCode=%s&secName=%s&dt_from=app",secCode,secName);
        tencentWebView.loadUrl(url);
        tencentWebView.setWebViewClient(new DtWebViewClient());

        return tencentWebView;
    }

    //定制策略接口
    public static DtWebView getCustomizedStrategyView(Context context){
        // Loads a fixed page address that takes no parameters.
        DtWebView tencentWebView = new DtWebView(context);
        String url = "https://h5.webapp.example/InvestAdvise/selectStockCondition.html";
        tencentWebView.loadUrl(url);
        tencentWebView.setWebViewClient(new DtWebViewClient());

        return tencentWebView;
    }

    /**
     * Returns null until init has been called.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Returns 0 until init has been called.
     */
    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
