/*
 * Base for page-callable plugins: PluginManager creates one, calls initialize with the host and
 * web view, then routes calls to execute; the defaults do nothing.
 */
package com.velrodor.android.uphybrid;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件基类：页面以 "插件名.方法" 调用，PluginManager 交给 execute，插件经 JsCallback 回答页面
 */
public class PluginBase {

    private HostContext hostContext;
    private UPWebView webView;

    public void initialize(HostContext context, UPWebView webView) {
        this.hostContext = context;
        this.webView = webView;
    }

    /**
     * 执行页面调用的方法
     *
     * @return 认识该方法时为 true
     */
    public boolean execute(String action, JSONObject args, JsCallback callbackContext) throws JSONException {
        // Returning false makes PluginManager log the action as unhandled.
        return false;
    }

    public Context getContext() {
        // Valid only after initialize; before that the host is null.
        return hostContext.getActivity();
    }

    public UPWebView getWebView() {
        return webView;
    }

    /**
     * 启动页面，结果交回本插件的 onActivityResult
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        // The host remembers this plugin, so the result comes back to onActivityResult here.
        hostContext.startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * 页面登记的原生事件回调（up.event）
     */
    public void setNativeEvent(JsCallback callback) {
    }

    public void onDestroy() {
    }
}
