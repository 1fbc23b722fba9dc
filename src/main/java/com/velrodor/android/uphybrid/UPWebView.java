/*
 * WebView that wires the hybrid bridge together: construction installs the two clients, configures
 * settings and builds one ActivityBridge shared by the JsDispatcher and PluginManager. Prompt
 * calls from the page arrive through dispatchJsCall to the PluginManager. Replies go out through
 * dispatchResult to the dispatcher. Page, alert, file chooser and URL events are relayed to an
 * optional WebViewListener. After destroy, every loadUrl call is ignored.
 */
package com.velrodor.android.uphybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * js注入代理类能力的WebView
 */
public class UPWebView extends WebView {

    private PluginManager pluginManager;
    private HybridWebViewClient webViewClient;
    private HybridChromeClient chromeClient;
    private ActivityBridge activityBridge;
    private JsDispatcher dispatcher;
    private WebViewListener hybridListener;
    /**
     * Set once by destroy and never cleared; both loadUrl overloads check it.
     */
    private boolean destroyed;

    public UPWebView(Context context) {
        // Code-created views take this path with null attributes, so they run the same
        // initialization.
        this(context, null);
    }

    public UPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * 初始化相关配置
     */
    private void initialize() {
        webViewClient = new HybridWebViewClient(this);
        chromeClient = new HybridChromeClient(this);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        configureSettings();
        // The view must be created with an Activity context; any other context makes this cast
        // throw ClassCastException.
        activityBridge = new ActivityBridge((Activity) getContext());
        // The bridge is built first because the dispatcher and plugin manager both take it, and it
        // receives the plugin manager only after that exists.
        dispatcher = new JsDispatcher(this, activityBridge);
        pluginManager = new PluginManager(this, activityBridge);
        activityBridge.setPluginManager(pluginManager);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        // 0 leaves the initial scale to the WebView's default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        // Enable JavaScript
        settings.setJavaScriptEnabled(true);
        // Lets scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Set Layout
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 仅在 HTC 的旧设备(API 11 以下)上设置 NavDump
        try {
            // Looked up by reflection; where setNavDump is absent the lookup throws
            // NoSuchMethodException, which is only logged, and the remaining settings still apply.
            Method gingerbread_setNavDump = WebSettings.class.getMethod("setNavDump", new Class[]
                    {
                            boolean.class
                    });
            Log.d("UpWebView",
                    "UpWebView is running on device made by: " + Build.MANUFACTURER);
            // Invoked only below API 11 on devices whose manufacturer string contains HTC.
            if (!(Build.VERSION.SDK_INT >= 11) && Build.MANUFACTURER.contains("HTC")) {
                // this is only needed if you are supporting really old devices (2.3 devices made by HTC)
                gingerbread_setNavDump.invoke(settings, true);
            }
        } catch (NoSuchMethodException e) {
            Log.d("UpWebView",
                    "We are on a modern version of Android, we will deprecate HTC 2.3 devices in 2.8");
        } catch (IllegalArgumentException e) {
            Log.d("UpWebView", "Doing the NavDump failed with bad arguments");
        } catch (IllegalAccessException e) {
            Log.d("UpWebView", "This should never happen: IllegalAccessException means this isn't Android anymore");
        } catch (InvocationTargetException e) {
            Log.d("UpWebView",
                    "This should never happen: InvocationTargetException means this isn't Android anymore.");
        }
        // 禁用密码相关存储
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // 禁止 file URL 中的脚本访问任意来源
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 媒体无需用户手势即可播放
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        //  混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure content, as the WebView
            // decides.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Database
        String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);
        // debuggable 的应用开启远程调试
        if ((getContext().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (Build.VERSION.SDK_INT >= 19) { // Chrome Dev Tool Support
                enableRemoteDebugging();
            }
        }
        settings.setGeolocationDatabasePath(databasePath);
        // enable HTML5 support
        settings.setDomStorageEnabled(true);
        // 定位能力
        settings.setGeolocationEnabled(true);
        // 设置缓存的最大值 限制 5MB
        settings.setAppCacheMaxSize(5 * 1048576);
        settings.setAppCachePath(databasePath);
        settings.setAppCacheEnabled(true);
    }

    /**
     * 允许远程调试，4.4以上可使用Chrome调试工具调试网页
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableRemoteDebugging() {
        try {
            WebView.setWebContentsDebuggingEnabled(true);
        } catch (IllegalArgumentException e) {
            Log.d("UpWebView", "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ");
            e.printStackTrace();
        }
    }

    public void resetPlugins() {
        if (this.pluginManager != null)
            this.pluginManager.reset();
    }

    /**
     * Each forward method is a no-op without a listener; the boolean ones then return false, which
     * leaves the WebView's default handling in place.
     */
    public void forwardProgress(WebView view, int newProgress) {
        if (hybridListener != null) {
            hybridListener.onProgressChanged(view, newProgress);
        }
    }

    public void forwardPageFinished(WebView view, String url) {
        if (hybridListener != null) {
            hybridListener.onPageFinished(view, url);
        }
    }

    public void forwardPageStarted(WebView view, String url, Bitmap favicon) {
        if (hybridListener != null) {
            hybridListener.onPageStarted(view, url, favicon);
        }
    }

    public void dispatchResult(HybridResult result, String callbackId, boolean keepCallback) {
        // Passes the arguments unchanged to the dispatcher; JsCallback.send is one caller.
        dispatcher.sendResult(result, callbackId, keepCallback);
    }

    public void dispatchJsCall(String pluginName, String action, String
            callbackId, String paramsJson) {
        // The executing flag is raised around the plugin call and cleared in finally, so it drops
        // back even when exec throws.
        dispatcher.setExecutingPlugin(true);
        try {
            pluginManager.exec(pluginName, action, callbackId, paramsJson);
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            dispatcher.setExecutingPlugin(false);
        }
    }

    /**
     * 事件分发到js
     *
     * @param pluginName 插件名称
     * @param action     插件方法
     * @param tuple      参数
     */
    public void dispatchPluginEvent(String pluginName, String action, HashMap<String, Object> tuple) {
        // No null check is needed because the constructor always sets pluginManager.
        this.pluginManager.sendEvent(pluginName, action, tuple);
    }

    public boolean forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // The host passes its activity results here, and the bridge's boolean answer is returned
        // unchanged.
        return activityBridge.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean forwardFileChooser(WebView view, ValueCallback<Uri[]> uri, WebChromeClient.FileChooserParams fileChooserParams) {
        return hybridListener != null && hybridListener.onShowFileChooser(view, uri, fileChooserParams);
    }

    public boolean forwardJsAlert(WebView view, String url, String message, JsResult result) {
        return hybridListener != null && hybridListener.onJsAlert(view, url, message, result);
    }

    public boolean forwardShouldOverride(WebView view, String url) {
        return hybridListener != null && hybridListener.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void destroy() {
        // The flag is set before the base destroy so no later loadUrl reaches the destroyed view.
        destroyed = true;
        super.destroy();
    }


    @Override
    public void loadUrl(String url) {
        // Calls after destroy are dropped silently, including ones made from click listeners set
        // up by showAction.
        if (!destroyed) {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!destroyed) {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void setUpHybridCallback(WebViewListener hybridListener) {
        // Replaces any earlier listener; null turns all forwarding off.
        this.hybridListener = hybridListener;
    }

    /**
     * 页面设置的标题，交给宿主页面
     */
    public void setTitle(String title) {
        // Ignored unless the view's context implements TitleHost.
        if (getContext() instanceof TitleHost) {
            ((TitleHost) getContext()).setTitle(title);
        }
    }

    /**
     * 宿主标题栏上显示按钮 text，点击后本页打开 url
     */
    public void showAction(String text, final String url) {
        if (getContext() instanceof TitleHost) {
            ((TitleHost) getContext()).showAction(text, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the url captured at showAction time into this view, subject to the
                    // destroyed check.
                    loadUrl(url);
                }
            });
        }
    }

    /**
     * 有标题栏的宿主页面
     */
    public interface TitleHost {
        void setTitle(CharSequence title);

        /**
         * Receives the listener built in showAction, which opens the given url in the web view.
         */
        void showAction(String text, OnClickListener listener);
    }
}
