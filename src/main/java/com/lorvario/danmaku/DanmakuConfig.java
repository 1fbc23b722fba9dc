package com.lorvario.danmaku;

import com.lorvario.http.TjrBaseApi;

public class DanmakuConfig {

    /**
     * Resolved once, at class load.
     */
    public static final String DANMAKU_URI = TjrBaseApi.dammakuUri.uri();
}
