package com.lorvario.danmaku;

import com.lorvario.http.TjrBaseApi;

import java.net.InetSocketAddress;

public class DanmakuConfig {

    /**
     * Resolved once, at class load.
     */
    public static final String DANMAKU_URI = TjrBaseApi.dammakuUri.uri();

    /**
     * The feed's address: DANMAKU_URI port 8869, unless the setting lorvario.danmaku ("host:port")
     * points it at a server on this machine.
     */
    static InetSocketAddress address() {
        String setting = System.getProperty("lorvario.danmaku");
        int colon = setting == null ? -1 : setting.lastIndexOf(':');
        if (colon < 0) {
            return new InetSocketAddress(DANMAKU_URI, 8869);
        }
        return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
    }
}
