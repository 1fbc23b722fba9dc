/*
 * Concatenates the TAF XUA with the two channel ids, unencoded. Null ids become the text "null".
 */
package com.velrodor.investmentadviser.util;

import android.content.Context;

import com.tormetra.network.android.TAFManager;

/**
 * 页面取的 XUA：协议层的 XUA 加上渠道号
 */
public final class XuaProvider {

    private XuaProvider() {
    }

    public static String getXua(Context context, String channelId, String subChannelId) {
        return TAFManager.getXUA(context) + "&CHID=" + channelId + "&LCID=" + subChannelId;
    }
}
