package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK (not on Maven Central): only the members the app calls. There
 * is no WeChat to talk to, so every request is answered as one the user cancelled: not sent.
 * The requests the app made are kept in {@link #requests}, newest last, as the backend stand-in
 * keeps what was posted.
 */
public class WXAPIFactory {

    public static final java.util.List<BaseReq> requests = new java.util.concurrent.CopyOnWriteArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // The id is ignored; the SDK registers it with WeChat.
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Kept but never sent, where the SDK hands it to WeChat.
                requests.add(req);
                return false;
            }

            @Override
            public boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler) {
                return false; // no WeChat answer is ever carried in
            }
        };
    }
}
