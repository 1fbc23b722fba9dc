/*
 * Hosts a UPWebView below a title bar and a thin progress bar built in code, and acts as the web
 * view's listener and title host. onCreate reads the user, news type, loading flag and colours
 * from the intent, builds the views, dispatches the plugin classes, and then loads either the
 * given url or an article address built by UrlBuilder. The payment callbacks toggle paySuccess,
 * which changes what back does. onDestroy closes the wait dialog and tears down the plugins and
 * the web view.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.android.uphybrid.UPWebView;
import com.velrodor.android.uphybrid.WebViewListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投顾的网页容器：标题栏（返回、标题、页面加的按钮）、加载进度和可调用插件的 UPWebView。
 * 地址来自 url；没有时由 uid 与 NEWSTYPE 组成资讯页地址。
 */
public class UpWebViewActivity extends Activity implements WebViewListener, UPWebView.TitleHost {

    /**
     * Base of the article address used when the intent carries no url. UrlBuilder appends the
     * query parameters to it.
     */
    private static final String ARTICLE_URL = "https://advisor.example/article/";

    private LinearLayout titleBar;
    private TextView titleView;
    private LinearLayout actionsView;
    private ProgressBar progressBar;
    private UPWebView webView;
    private ProgressDialog progressDialog;
    private int titleTextColor = 0xff333333;
    /**
     * Replaced in onCreate by a non-zero title_action_color extra. Only the back button and action
     * buttons created afterwards read it.
     */
    private int titleActionColor = 0xff4fa2ff;
    /**
     * When false the progress bar stays GONE, as createViews left it.
     */
    private boolean showLoading;
    /**
     * While true, back closes the page instead of stepping back in the web history.
     */
    private boolean paySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // These static fields are overwritten on every launch, so a newer page changes what any
        // code reading UserSession sees.
        UserSession.uid = intent.getStringExtra("uid");
        UserSession.newsType = intent.getStringExtra("NEWSTYPE");
        showLoading = intent.getBooleanExtra("showloading", true);
        // 0 counts as not given, so an extra of 0 keeps the default. This is read before
        // createViews because the back button takes its colour when it is created.
        if (intent.getIntExtra("title_action_color", 0) != 0) {
            titleActionColor = intent.getIntExtra("title_action_color", 0);
        }
        setContentView(createViews());
        // Must run after createViews because it touches titleBar. The default is white.
        setTitleBarColor(intent.getIntExtra("title_bar_color", Color.WHITE));
        if (intent.getIntExtra("title_text_color", 0) != 0) {
            setTitleTextColor(intent.getIntExtra("title_text_color", 0));
        }

        // One empty map is shared by all dispatches. All plugins are dispatched and the callback
        // is set before the first loadUrl.
        HashMap<String, Object> none = new HashMap<String, Object>();
        webView.dispatchPluginEvent(APPPlugin.SERVICE_NAME, APPPlugin.class.getName(), none);
        webView.dispatchPluginEvent(NavigationPlugin.SERVICE_NAME, NavigationPlugin.class.getName(), none);
        webView.dispatchPluginEvent(TAFPlugin.SERVICE_NAME, TAFPlugin.class.getName(), none);
        webView.dispatchPluginEvent(UPOrderPlugin.SERVICE_NAME, UPOrderPlugin.class.getName(), none);
        webView.dispatchPluginEvent(UPUserPlugin.SERVICE_NAME, UPUserPlugin.class.getName(), none);
        webView.dispatchPluginEvent(WebViewPlugin.SERVICE_NAME, WebViewPlugin.class.getName(), none);
        webView.dispatchPluginEvent(WidgetPlugin.SERVICE_NAME, WidgetPlugin.class.getName(), none);
        webView.setUpHybridCallback(this);

        String url = intent.getStringExtra("url");
        // Covers both a missing extra and an empty one. Example: no url, uid "u1" and NEWSTYPE "n"
        // give ARTICLE_URL plus uid=u1, type=n and pkg. openplat and date are left out because
        // both are null.
        if (TextUtils.isEmpty(url)) {
            url = UrlBuilder.buildArticleUrl(ARTICLE_URL, UserSession.uid, UserSession.newsType, this, null, null);
        }
        webView.loadUrl(url);
    }

    /**
     * Builds a vertical stack: a 48dp title bar, a 3dp progress bar, and the web view taking the
     * remaining height through weight 1. The field-based methods below need it to have run first.
     */
    private View createViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = WidgetPlugin.dip2px(this, 10);

        titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(padding, padding, padding, padding);
        back.setTextColor(titleActionColor);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setTextColor(titleTextColor);
        titleView.setSingleLine();
        // Width 0 with weight 1 gives the title all the space between the back button and the
        // actions.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionsView = new LinearLayout(this);
        titleBar.addView(actionsView);
        root.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, WidgetPlugin.dip2px(this, 48)));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, WidgetPlugin.dip2px(this, 3)));

        webView = new UPWebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * 在新的页面里打开 url，用户与颜色同本页
     */
    public void openUrl(Context context, String url, boolean showloading) {
        // Copies the whole current intent, so uid, NEWSTYPE and the colour extras carry over. Only
        // url and showloading are replaced, and the given context starts the new page.
        Intent intent = new Intent(getIntent());
        intent.setClass(context, UpWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showloading", showloading);
        context.startActivity(intent);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Activity.setTitle ends up here, which is how onPageFinished fills the bar.
        titleView.setText(title);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    public void setTitleTextColor(int color) {
        // The field is also updated, though only createViews reads it.
        titleTextColor = color;
        titleView.setTextColor(color);
    }

    /**
     * 标题栏右侧只显示这一个按钮
     */
    @Override
    public void showAction(String text, View.OnClickListener listener) {
        // Also clears any buttons added by showActions.
        actionsView.removeAllViews();
        addAction(text, listener);
    }

    /**
     * 标题栏右侧显示 actions 中的每个按钮：action 为文字，点击时调用页面的 event 函数
     */
    public void showActions(JSONObject args) {
        actionsView.removeAllViews();
        JSONArray actions = args.optJSONArray("actions");
        // A missing actions array shows no buttons but still clears the old ones. Entries that are
        // not objects or have no event are skipped. Example: {"action":"Share","event":"share"}
        // gives a Share button that loads "javascript:share()".
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            final String event = action == null ? "" : action.optString("event");
            if (!TextUtils.isEmpty(event)) {
                addAction(action.optString("action"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:" + event + "()");
                    }
                });
            }
        }
    }

    private void addAction(String text, View.OnClickListener listener) {
        TextView action = new TextView(this);
        int padding = WidgetPlugin.dip2px(this, 10);
        action.setPadding(padding, padding, padding, padding);
        action.setText(text);
        action.setTextColor(titleActionColor);
        action.setOnClickListener(listener);
        actionsView.addView(action);
    }

    public void showProgressDialog() {
        // Created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候…");
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onPayStart() {
        // Reset at the start of each payment so that an earlier success does not keep closing the
        // page.
        paySuccess = false;
    }

    /**
     * 支付界面已返回：页面的等待框不再需要
     */
    public void onPayMessageReturn() {
        dismissProgressDialog();
    }

    /**
     * 支付成功后返回键直接关闭页面，不再回到支付前的页面
     */
    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    @Override
    public void onBackPressed() {
        // Example: after setPaySuccess(true), back finishes even when the web view has history.
        if (!paySuccess && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the web view after the Activity's own handling.
        webView.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, plugins are reset before the web view
        // is destroyed, and super runs last.
        dismissProgressDialog();
        webView.resetPlugins();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (showLoading) {
            progressBar.setProgress(newProgress);
            // Visible only below 100, so a finished load hides the bar.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only fills an empty title. Once a title is shown, later pages do not replace it here.
        if (TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(view.getTitle())) {
            setTitle(view.getTitle());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uri, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
