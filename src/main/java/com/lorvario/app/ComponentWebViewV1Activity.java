/*
 * Shows a server-chosen web page in a WebView, with a custom title bar, a progress bar and a
 * WeChat share menu. onCreate reads the "params" extra and starts LoadResultTask, which sends the
 * current user id and the componentId from that JSON to UserCenterApi. On success the returned
 * resultUrl becomes pageUrl, and a LoadUrlRunnable is posted 500 ms later. After each page
 * finishes, ContentWebViewClient refreshes the title and back icons, then runs a script that
 * reports the page's Description meta tag through the "handler" bridge into shareDescription. The
 * share menu combines the WebView's current URL, the shown title and that description.
 */
package com.lorvario.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.StatHelper;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 新版webview页面
 */
public class ComponentWebViewV1Activity extends TJRBaseActionBarSwipeBackActivity implements
        DialogInterface.OnClickListener {

    /**
     * Set to null in onDestroy; onBackPressed checks for null before using it.
     */
    WebView webView;

    ValueCallback<Uri> uploadMessage;

    /**
     * Output location handed to the camera; if createCameraUri throws, onClick skips the
     * assignment and the previous value stays.
     */
    private Uri cameraUri;

    /**
     * Request code for the camera capture; the gallery pick in onClick uses 1, so the two requests
     * carry different codes.
     */
    private final int cameraRequestCode = 273;

    private final String imageType = "image/*";

    private Bundle extras;//传入的参数

    private String params;

    private WXShareHelper shareHelper;//微信分享实体类

    private LoadResultTask loadTask; //加载结果的线程

    private ViewGroup rootView;

    private ProgressBar progressBar;

    private TextView titleView;//显示页面名称

    private ImageButton closeButton;//显示关闭按钮

    /**
     * Set only from a successful LoadResultTask; while it is empty, the share menu shows a toast
     * instead of sharing.
     */
    private String pageUrl;//保存网页的请求地址

    /**
     * Written by the JavaScript bridge and by the default in onOptionsItemSelected; read when
     * sharing.
     */
    private String shareDescription;

    private static Handler delayHandler = new Handler();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(null); // 加载自定义的布局前需要先讲标题设置为null
        initTitleBar();
        // With no extras, params stays null and the task later sends a null componentId.
        this.extras = this.getIntent().getExtras();
        if (this.extras != null) {
            JsonParamUtil.restoreParams(this.extras);
            // 从本次参数中提取此组件启动时需要的参数
            this.params = this.extras.getString("params");
        }
        this.rootView = (ViewGroup) ViewUtil.inflate(this, R.layout.appmarket_webapp);
        this.setContentView(rootView);
        webView = (WebView) findViewById(R.id.wv);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        webView = (WebView) rootView.findViewById(R.id.wv);
        webView.getSettings().setDomStorageEnabled(true);
        // Form data and passwords typed into pages are not stored by the WebView.
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // JavaScript must be on for the script run in onPageFinished and for the "handler" bridge
        // to work.
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen; the zoom settings let the user enlarge it again.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Exposes WebViewContent to page scripts as window.handler; from API 17 on, only methods
        // marked @JavascriptInterface, here getContent, can be called from JavaScript.
        webView.addJavascriptInterface(new WebViewContent(),"handler");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over HTTPS may pull passive HTTP resources such as images; this setting
            // exists only from Lollipop, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //需要接受 Https 和 Http 混合模式
        }

        // 进度条设置
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new ContentWebViewClient());
        // Cancels any earlier task before starting a new one, so only one load result reaches
        // handleResult.
        AppUtils.cancelTask(this.loadTask);
        this.loadTask = (LoadResultTask) new LoadResultTask().startTask(new String[]{this.params});
    }

    /**
     * 获取网页源代码中的"Description"信息，如存在则保存到activity的成员变量 shareDescription
     */
    public class WebViewContent{
        /**
         * Receives the string built by the script in onPageFinished; a meta tag without a content
         * attribute arrives as the text "null", which is non-null and so is stored.
         */
        @JavascriptInterface
        public void getContent(String shareDesp) {
                // Each page's non-null description replaces the one before, so the share carries
                // the latest page's. The call arrives on a WebView background thread, not the UI
                // thread.
                if (shareDesp != null) {
                    shareDescription = shareDesp;
                    AppUtils.logMessage(Log.VERBOSE, "url description is "
                            + shareDescription);
                }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from rootView before destroy(), which expects a view already
        // removed from the hierarchy; the field is then nulled so onBackPressed skips it.
        if (webView != null) {
            rootView.removeView(webView);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen dialog item: 0 takes a photo into cameraUri, 1 picks an
        // image from the gallery with request code 1, and any other index does nothing.
        switch (which) {
            case 0:
                try {
                    cameraUri = createCameraUri();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // When cameraUri is null the camera is not launched and no message is shown.
                if (cameraUri != null) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //指定开启系统相机的Action
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        IntentUtil.startActivityForResult(this, intent, cameraRequestCode);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppUtils.showShortToast("打开相机失败", this);
                    }
                }
                break;
            case 1:
                try {
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    IntentUtil.startActivityForResult(this, i, 1);
                } catch (Exception ex) {
                    AppUtils.showShortToast("该系统获取相册失败", this);
                }
                break;
        }
    }

    // 使用图片磁盘缓存中的临时文件作为拍照输出地址
    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
    private Uri createCameraUri() {
        String dateFormat = "yyyyMMdd_HHmmss";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String time = format.format(new Date());
        // The file comes from the ImageLoader disk cache under the fixed key "IMG_TEMP.jpg", so
        // every capture is written to the same file.
        File tempFile = ImageLoader.getInstance().getDiskCache().get("IMG_TEMP.jpg");
        return Uri.fromFile(tempFile);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the activity closes only when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the action bar title with a custom view holding the page title and a close button,
     * aligned left and filling the bar's height.
     */
    private void initTitleBar() {
        View customTitle = ViewUtil.inflate(this, R.layout.web_custom_title);
        titleView = (TextView) customTitle.findViewById(R.id.tvTitle);
        closeButton = (ImageButton) customTitle.findViewById(R.id.ibColse);
        closeButton.setOnClickListener(new CloseClickListener(this));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        actionBar.setCustomView(customTitle, params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 为Activity添加右上角的分享菜单
        getMenuInflater().inflate(R.menu.webview_share, menu);
        // Returning true makes the share menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // An empty description is replaced by a fixed default, which stays in the field until a
        // page reports its own.
        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = "来源：云帆网页分享";
        }
        String wechatURL;
        String title = titleView.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            // The tracking event is sent for any menu item whenever a title is shown, before the
            // URL checks run.
            StatHelper.trackEventWithProperty(this, "ClickType", title, "MTAWeiXinWebShare");
        }
        // Both pageUrl and the WebView's current URL must be non-empty; otherwise nothing is
        // shared and the item falls through to the superclass.
        if (TextUtils.isEmpty(pageUrl)) {//没有获取到页面地址
            AppUtils.showShortToast("没有获取到网页地址，请重新进入页面", this);
            result = super.onOptionsItemSelected(item);
        } else if(TextUtils.isEmpty(this.webView.getUrl())){//网页无法分享
            result = super.onOptionsItemSelected(item);
        }else {
            // Both items create the helper on first use and share the WebView's current URL, which
            // can differ from pageUrl after navigation, plus the shown title, the description and
            // the app logo; they differ only in the flag passed to setTimeline.
            switch (item.getItemId()) {
                case R.id.action_share_wechat:
                    if (this.shareHelper == null) {
                        this.shareHelper = new WXShareHelper(this);
                    }
                    shareHelper.setTimeline(false);
                    wechatURL = webView.getUrl();
                    shareHelper.share(wechatURL, titleView.getText().toString(),
                            shareDescription,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_applogo));
                    break;
                case R.id.action_share_wechat_quan:
                    if (this.shareHelper == null) {
                        this.shareHelper = new WXShareHelper(this);
                    }
                    this.shareHelper.setTimeline(true);
                    wechatURL = webView.getUrl();
                    this.shareHelper.share(wechatURL, titleView.getText().toString(),
                            shareDescription,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_applogo));
                    break;
            }
            // The superclass handler still runs after sharing, and its value is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 异步获取组件结果
     */
    class LoadResultTask extends BaseAsyncTask {
        final ComponentWebViewV1Activity activity = ComponentWebViewV1Activity.this;
        /**
         * Filled only when the server reports success and supplies a non-empty resultUrl;
         * otherwise it stays null and pageUrl becomes null.
         */
        String resultUrl;

        /**
         * Read only when the reply has no "success" string; shown as a toast on failure.
         */
        private String errorMessage;

        private LoadResultTask() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchResult((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        protected Boolean fetchResult(String... params) {
            Boolean result = false;
            try {
                String componentId = null;
                // With empty or null params, componentId stays null and is sent as such.
                if (!TextUtils.isEmpty(params[0])) {
                    JSONObject json = new JSONObject(params[0]);
                    componentId = json.getString("componentId");
                }
                String resultJson = UserCenterApi.getInstance().getWebComponentsUrl(
                        String.valueOf(getApp().getCurrentUser().getUserId()), componentId);
                if (!TextUtils.isEmpty(resultJson)) {
                    JSONObject object = new JSONObject(resultJson);// success
                    if (null != object) {
                        if (JsonParamUtil.hasNonEmptyString(object, "success")) {
                            // getBoolean accepts a JSON boolean or the strings "true"/"false" in
                            // any case; any other value throws and is handled as failure.
                            result = object.getBoolean("success");
                            if (result) {//有返回地址
                                if (JsonParamUtil.hasNonEmptyString(object, "resultUrl")) {
                                    resultUrl = object.getString("resultUrl");
                                }
                            }
                        } else {
                            if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                                this.errorMessage = object.getString("msg");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 解析失败时按失败处理
                result = false;
            }
            return result;
        }

        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            // On success the page load is posted 500 ms later on the static handler; on failure a
            // toast appears only when the server sent a message.
            if (result) {
                pageUrl = resultUrl;
                delayHandler.postDelayed(new LoadUrlRunnable(this), 500);// 延迟0.5秒加载网页
            } else {
                if (null != errorMessage) {
                    AppUtils.showShortToast(errorMessage,
                            ComponentWebViewV1Activity.this);
                }
            }
            // The progress dialog opened in onPreExecute is closed in both branches.
            dismissProgressDialog();
        }

    }

    /**
     * 内嵌网页的加载结束事件捕获
     */
    private class ContentWebViewClient extends WebViewClient {
        /**
         * Runs for every finished page, including history navigation: on the first page the close
         * button is hidden and the home icon shows the close image; once there is history the
         * close button appears and the home icon becomes a back arrow.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != titleView) {
                titleView.setText(view.getTitle());
            }
            if (webView.canGoBack()) {
                // 有返回的网页的话 显示关闭按钮
                if (null != closeButton) {
                    closeButton.setVisibility(View.VISIBLE);
                }
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray);
            } else {
                if (null != closeButton) {
                    closeButton.setVisibility(View.GONE);
                }
                actionBar.setHomeAsUpIndicator(R.drawable.ic_webview_close);//默认进入web关闭状态
            }
            // Reads the content of the Description meta tag and passes it to
            // WebViewContent.getContent; if the page has no such tag, querySelector returns null,
            // the script throws, and the earlier description is kept.
            view.loadUrl("javascript:window.handler.getContent(''+document.querySelector('meta[name=\"Description\"]').getAttribute('content')+'');");

        }

        /**
         * 如有其他需要特殊处理的链接，此处增加跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b;
            // Order matters: tel links go to the dialer intent, then any URL ending in .apk goes
            // to an external viewer, then IntentUtil.handleUrl gets the rest; returning true stops
            // the WebView from loading the URL itself.
            if (url.startsWith("tel:")) {// 电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // 系统的电话服务
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                b = true;
            } else if (url.endsWith(".apk")) {// .apk文件
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                b = true;
            } else if (IntentUtil.handleUrl(ComponentWebViewV1Activity.this,
                    url)) {
                //解析深度连接在IntentUtils中处理
                b = true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Plain http and https links get the default handling, which lets the WebView load
                // them in place.
                b = super.shouldOverrideUrlLoading(view, url);
            } else {
                // Any other scheme is swallowed, neither loaded nor opened.
                b = true;
            }
            return b;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
    /**
     * 内嵌webview的进度条
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Sets the title when the page reports it; onPageFinished sets it again from
            // view.getTitle().
            super.onReceivedTitle(view, title);
            if (null != titleView) {
                titleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again if hidden and moves it, so each
            // new navigation brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.
                    onProgressChanged(view, newProgress);
        }
    }


}
