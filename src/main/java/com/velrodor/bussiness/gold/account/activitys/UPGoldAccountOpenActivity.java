/*
 * Hosts the account-opening web pages in a hybrid web view. On create it registers the gold
 * account plugin, sets itself as the view's listener and loads the first step with a time value in
 * the query. Page-finished events copy the page title into the action bar, and activity results
 * are passed on to the web view. Back walks the web history until there is none left or the step5
 * page is reached, and then closes the activity; plugins are reset once it is destroyed.
 */
package com.velrodor.bussiness.gold.account.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrodor.android.uphybrid.UPWebView;
import com.velrodor.android.uphybrid.WebViewListener;
import com.lorvario.R;
import com.velrodor.bussiness.gold.account.util.HelpLauncher;
import com.velrodor.bussiness.gold.account.plugin.UPGoldAccountPlugin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 开户流程页面所在的activity 是用webview加载的页面
 */
public class UPGoldAccountOpenActivity extends FragmentActivity implements WebViewListener {
    /**
     * Set in initViews, which onCreate runs before loadOpenAccountPage, so every later method
     * finds it non-null.
     */
    private UPWebView webView;
    private TextView titleText;
    private ImageButton backButton, rightTextButton;

    /**
     * 初始化页面元素
     */
    private void initViews(){
        titleText = (TextView) findViewById(R.id.title);
        webView = (UPWebView) findViewById(R.id.webView);
        backButton = (ImageButton) findViewById(R.id.back);
        rightTextButton = (ImageButton) findViewById(R.id.right_text);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        // An empty or missing title leaves the text already shown in the action bar.
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        // The title is logged as "null" when the page has no title.
        Log.d("title", String.valueOf(title));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    /**
     * 注册开户插件并加载开户页面
     */
    private void loadOpenAccountPage(){
        // The plugin is registered under the name UPGoldOpenAccount with an empty data map.
        // Setting this activity as the callback is what routes the page events above to it.
        HashMap<String, Object> data = new HashMap<>(1);
        webView.dispatchPluginEvent("UPGoldOpenAccount", UPGoldAccountPlugin.class.getName(), data);
        webView.setUpHybridCallback(this);

        // The current time is formatted to the second and parsed back into epoch milliseconds for
        // the tps query value. If parsing fails, the value stays 0 and the page is still loaded.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String date = format.format(new Date());
        long parseTime = 0;
        try {
            parseTime = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        webView.loadUrl("https://open-account.example/gold/step1?tps=" + parseTime);
    }

    /**
     * ActionBar上面控件的点击事件
     * @param v  view
     */
    public void onActionBarClick(View v) {
        // Back is routed through onBackPressed, so it follows the history and step5 rules below
        // rather than closing at once.
        if (v == backButton){
            onBackPressed();
        }else if (v == rightTextButton){
            HelpLauncher.openHelp(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将结果转交给webview
        webView.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String url = webView.getUrl();
        // getUrl may be null before any page loads, in which case contains is not called.
        boolean result = url != null && url.contains("step5");
        //到达step5页面后不再回退，直接关闭
        if (!webView.canGoBack() || result){
            // Finishing here returns to the landing screen, which closes itself only if this
            // activity set RESULT_OK.
            finish();
        }else {
            webView.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_gold_activity_open_acc);
        initViews();
        loadOpenAccountPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the plugin dispatch made when the page was loaded.
        webView.resetPlugins();
    }
}
