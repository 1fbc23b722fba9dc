/*
 * Chooses the service base address: TAFManager.isTestEnv picks the plain-HTTP test address, and
 * otherwise the HTTPS production address is used.
 */
package com.velrodor.sdk.b.a.config;

import android.content.Context;

import com.tormetra.network.android.TAFManager;

/**
 * 服务端地址配置类
 *
 */
public final class ServerUrls {

    /**
     * 该方法用来获取服务器地址，测试环境与正式环境返回不同的地址
     *
     * @param context   引用的上下文
     * @return  地址
     */
    public static String getServerUrl(Context context) {
        return TAFManager.isTestEnv(context) ? "http://test-api.example" : "https://api.example";
    }
}
