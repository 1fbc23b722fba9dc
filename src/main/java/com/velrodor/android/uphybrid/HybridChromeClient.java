package com.velrodor.android.uphybrid;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UPWebView对外的ChromeClient
 */
public class HybridChromeClient extends WebChromeClient {

    private UPWebView webView;

    public HybridChromeClient(UPWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView return_webView, String url, String message, JsResult result) {
        return webView.forwardJsAlert(return_webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url,
                              String message, String defaultValue,
                              JsPromptResult result) {
        boolean reqOk = false;
        // 只处理 up:// 协议的调用，其余交给默认实现
        if (defaultValue != null && defaultValue.startsWith("up://")) {
            try {
                JSONArray array = new JSONArray(defaultValue.substring("up://".length()));
                String pluginName = null;
                String methodName = null;
                String callbackId = null;
                String paramsJson = null;
                // Any other array length leaves all four values null, yet the call is still
                // dispatched and confirmed.
                if (array.length() == 2) {
                    String fullParam = array.getString(0);
                    String rawParam = array.getString(1);
                    if (!TextUtils.isEmpty(fullParam)) {
                        String[] split = fullParam.split("\\.");
                        // A name with no dot or more than one, such as a.b.c, leaves plugin and
                        // method null.
                        if (split.length == 2) {
                            pluginName = split[0];
                            methodName = split[1];
                        }
                    }
                    if (!TextUtils.isEmpty(rawParam)) {
                        JSONObject paramsObject = new JSONObject(rawParam);
                        if (paramsObject.has("callbackId")) {
                            callbackId = paramsObject.getString("callbackId");
                            // callbackId is taken out so the plugin's params hold only its own
                            // keys.
                            paramsObject.remove("callbackId");
                        }
                        paramsJson = paramsObject.toString();
                    }
                }
                webView.dispatchJsCall(pluginName, methodName, callbackId, paramsJson);
                result.confirm();
                reqOk = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            reqOk = super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return reqOk;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.forwardProgress(view, newProgress);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The parameter shadows the field, so this.webView is needed to reach the UPWebView.
        return this.webView.forwardFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
