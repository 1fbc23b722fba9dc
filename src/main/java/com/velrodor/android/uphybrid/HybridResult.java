/*
 * Holds one native result for the page: a status code (RESULT_OK or RESULT_ERROR), the payload
 * serialized once at construction, and an optional callback id set later.
 */
package com.velrodor.android.uphybrid;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 调用js返回结果类
 */
public class HybridResult {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;

    // 状态码
    private final int code;

    // 状态参数
    private String json;

    // 回调ID
    private String callbackId;

    public HybridResult(int code, JSONObject json) {
        this.code = code;
        this.json = (json != null) ? json.toString() : "";
    }

    public int getCode() {
        return code;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getJson() {
        // A null payload is stored as empty, so readers always get at least {}.
        return (TextUtils.isEmpty(json) ? "{}" : json);
    }

    public String getCallbackId() {
        return callbackId;
    }

}
