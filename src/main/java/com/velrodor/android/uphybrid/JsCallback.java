/*
 * Carries one native call's reply back to the page: resolve and reject wrap a JSON payload in an
 * OK or error HybridResult, and send hands it to the UPWebView for dispatch.
 */
package com.velrodor.android.uphybrid;

import org.json.JSONObject;

/**
 * js的回调
 */
public class JsCallback {

    private String name;
    private UPWebView webView;
    private String callbackId;
    private boolean keepCallback;

    public JsCallback(String name, UPWebView upWebView, String callbackId, boolean keepCallback) {
        this.name = name;
        this.webView = upWebView;
        this.callbackId = callbackId;
        this.keepCallback = keepCallback;
    }

    /**
     * 回调名称
     */
    public String getName() {
        return name;
    }

    /**
     * 调用js回调
     */
    public void send(HybridResult result) {
        // The callback id is attached only when keepCallback is set; otherwise the result leaves
        // with a null id.
        if (keepCallback) {
            result.setCallbackId(callbackId);
        }
        // The name and keepCallback flag travel with the result to the dispatcher.
        webView.dispatchResult(result, name, keepCallback);
    }

    /**
     * 调用js成功回调
     */
    public void resolve(JSONObject result) {
        HybridResult hybridResult = new HybridResult(HybridResult.RESULT_OK, result);
        send(hybridResult);
    }

    /**
     * 调用js失败回调
     */
    public void reject(JSONObject result) {
        HybridResult hybridResult = new HybridResult(HybridResult.RESULT_ERROR, result);
        send(hybridResult);
    }
}
