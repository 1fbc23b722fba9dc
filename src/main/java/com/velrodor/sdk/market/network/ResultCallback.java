package com.velrodor.sdk.market.network;

import com.tormetra.network.android.Request;
import com.tormetra.network.android.Response;

/**
 * 数据回调
 */
public interface ResultCallback {
    /**
     * 请求失败
     */
    void onFailure(Request request, int errorCode, Throwable throwable);

    /**
     * 请求成功
     */
    void onSuccess(Request request, Response response);
}
