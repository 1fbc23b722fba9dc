/*
 * Shows the page named by the url extra in a dialog-styled activity sized to a share of the
 * screen, and finishes with RESULT_OK when its OK button is pressed. After each page finishes
 * loading, injected script paints the body, the first div and every span with a light grey
 * background.
 */
package com.velrodor.bussiness.gold.account.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorvario.R;
import com.velrodor.bussiness.gold.account.util.ScreenUtils;

/**
 * 以弹框形式显示网页的页面，点击“确认”按钮后返回
 */
public class UPGoldWebDialogActivity extends Activity {
    WebView webView;
    //确定按钮
    private Button okButton;
    private RelativeLayout dialogLayout;

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        okButton = (Button) findViewById(R.id.dialog_button_ok);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_layout);
        // The dialog takes 600/640 of the screen width and 750/960 of its height: a 1080x1920
        // screen gives 1080*600/640 = 1012 by 1920*750/960 = 1500. If fewer than two values come
        // back, both sizes stay 0.
        int[] wh = ScreenUtils.getScreenWidthHeight(this);
        int width = 0, height = 0;
        if (wh.length > 1) {
            width = wh[0];
            height = wh[1];
        }
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width * 600 / 640, height * 750 / 960);
        dialogLayout.setLayoutParams(layout);
        // JavaScript must be enabled for the javascript: URL injected after each load to run.
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String js ="javascript: "+"var js1 = document.getElementsByTagName('body')[0].style.backgroundColor = '#F5F5F5';" +
                        "var js2 = document.getElementsByTagName('div')[0].style.backgroundColor = '#F5F5F5';" +
                        "for(var i=0;i<document.getElementsByTagName('span').length;i++){var js =  document.getElementsByTagName('span')[i].style.backgroundColor = '#F5F5F5';}";

                webView.loadUrl(js);
            }
        });

    }

    public void btnclick(View view) {
        // Only the OK button ends the dialog with RESULT_OK; any other view passed in does
        // nothing.
        if (view == okButton) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature are set before setContentView, because Android
        // requires requestWindowFeature to be called before content is added.
        setTheme(R.style.up_gold_AppBaseThemeMasterDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.up_gold_show_msg_dialog);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
