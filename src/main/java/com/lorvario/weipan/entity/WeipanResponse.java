/*
 * Wraps a server reply as a numeric code, a message and JSON text in data, with helpers that
 * classify code and parse data.
 */
package com.lorvario.weipan.entity;

import org.json.JSONObject;

import com.lorvario.http.model2.JsonEntity;

/**
 * 微盘通用响应返回封装类
 */

public class WeipanResponse implements JsonEntity {
    public String message;
    public int code;
    public String data;

    public boolean isSuccess() {
        return WeipanReturnCodeEnum.isSuccess(code);
    }

    public boolean isTokenExpired() {
        return WeipanReturnCodeEnum.isTokenExpired(code);
    }

    /**
     * Parses data on every call. Null data throws a plain Exception, and text that is not a JSON
     * object throws JSONException.
     */
    public JSONObject getDataJson() throws Exception {
        if (data == null) {
            throw new Exception("数据错误");
        }
        return new JSONObject(data);
    }
}
