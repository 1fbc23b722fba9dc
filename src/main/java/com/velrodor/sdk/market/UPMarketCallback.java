package com.velrodor.sdk.market;

/**
 * 会话返回的接口
 */
public interface UPMarketCallback {
    /**
     * 请求返回
     * @param response 请求返回结果
     */
    void onResponse(UPMarketResponse response);
}
