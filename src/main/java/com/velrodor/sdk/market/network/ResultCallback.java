package com.velrodor.sdk.market.network;

import com.tormetra.network.android.r;
import com.tormetra.network.android.s;

/**
 * 数据回调
 */
public interface ResultCallback {
    /**
     * 请求失败
     */
    void onFailure(r request, int errorCode, Throwable throwable);

    /**
     * 请求成功
     */
    void onSuccess(r request, s response);
}
