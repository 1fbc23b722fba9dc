package com.velrodor.sdk.market.network;

import com.tormetra.network.android.Request;

/**
 * 长连接回调
 */
interface ChannelCallback extends ResultCallback {
    /**
     * 连接不可用时通知
     */
    void cancel(Request request);
}
