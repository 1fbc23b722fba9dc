/*
 * Embeds a live stream page in a WebView inside an inflated layout, and slides that layout in and
 * out vertically. The constructor only stores the context and URL. createView() must run first: it
 * inflates the views, configures the WebView, attaches ProgressChromeClient and LiveWebViewClient
 * and starts loading, and every later call relies on the fields it sets. pause(), resume() and
 * reload() do nothing while webView is null, which holds both before createView() and after
 * destroy().
 */
package com.lorvario.circle.util.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.ObjectAnimator;
import com.lorvario.R;
import com.lorvario.util.ViewUtil;

/**
 * 游戏直播
 *
 */
public class LivePlayUtils {
    private Context context;
    private ViewGroup container;
    private WebView webView;
    private String url;
    private ObjectAnimator showAnimator = null;
    private ObjectAnimator hideAnimator = null;
    private PlayerListener listener;

    public interface PlayerListener{
    }


    /**
     * Drives the progress bar from page-load progress. At 100 the bar is hidden; any other value
     * makes it visible and sets it, so 40 shows a bar at 40. It reads the outer progressBar field,
     * which createView() assigns before attaching this client.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
    private ProgressChromeClient chromeClient;
    private ProgressBar progressBar;
    private FrameLayout webContainer;
    private FrameLayout fullScreenView;

    /**
     *
     * @param context
     * @param url 直播的地址
     * @param listener 接受直播回调
     */
    public LivePlayUtils(Context context,String url,PlayerListener listener) {
        this.context = context;
        this.url=url;
        this.listener=listener;
    }
    public View createView() {
        container = (ViewGroup) ViewUtil.inflate(context, R.layout.live_player);
        progressBar=(ProgressBar) container.findViewById(R.id.pb);
        webContainer =(FrameLayout) container.findViewById(R.id.flWv);
        webView=(WebView) container.findViewById(R.id.wv);
        fullScreenView= (FrameLayout) container.findViewById(R.id.video_fullView);
        //<-------init webview
        /*** 设置是否允许webview使用localStorage*/
        webView.getSettings().setDomStorageEnabled(true);
        // Pages are always fetched from the network rather than the cache, and neither form data
        // nor passwords are stored.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        /** 设置支持js **/
        webView.getSettings().setJavaScriptEnabled(true);
        /** 将图片调整到适合webview的大小 **/
        webView.getSettings().setUseWideViewPort(true);
        /** 将图片调整到适合于webView的大小 **/
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // Turning zoom support off after enabling the built-in zoom controls leaves the page
        // without zoom.
        webView.getSettings().setSupportZoom(false);
        chromeClient=new ProgressChromeClient();
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new LiveWebViewClient(this));
        Log.d("live_url","live_url=="+url);
        // A null or empty URL leaves the view blank, but the container is still returned.
        if (!TextUtils.isEmpty(url))
        webView.loadUrl(url);
        return container;
    }

    /**
     * 滑入
     * @param width
     */
    public void slideIn(int width){
        Log.d("livePlayUtils","in========");
        // Moves the container from width pixels below its resting place up to 0 over 300 ms; width
        // 1080 starts it 1080 px down. Reads container, so createView() must have run.
        showAnimator = ObjectAnimator.ofFloat(container, "translationY", new float[]{width, 0})
                .setDuration(300);
        showAnimator.start();
    }

    /**
     * 滑出
     * @param width
     */
    public void slideOut(int width) {
        Log.d("livePlayUtils","out=======");
        // The reverse of slideIn: moves the container from 0 down to width pixels over 300 ms, and
        // it stays offset after the animation ends.
        hideAnimator = ObjectAnimator.ofFloat(container, "translationY", new float[]{0, width})
                .setDuration(300);
        hideAnimator.start();
    }

    /**
     * On API 11 and above only this view is resumed. Older versions fall back to resumeTimers(),
     * which acts on all WebViews in the process.
     */
    @TargetApi(11)
    private void resumeWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        } else {
            webView.resumeTimers();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (webView != null) {
            pauseWebView();
        }
    }

    /**
     * 重新载入
     */
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 从暂停中恢复
     */
    public void resume() {
        if (webView != null) {
            resumeWebView();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (webView != null) {
            Log.d("MyWebChromeClient", "destory.....");
            // Teardown detaches both clients and removes the view from container before destroy().
            // It then nulls the field, so later pause, resume and reload calls do nothing.
            webView.removeCallbacks(null);
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @TargetApi(11)
    private void pauseWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        } else {
            webView.pauseTimers();
        }
    }

}
