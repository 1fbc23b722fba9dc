package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat open SDK (not on Maven Central): only the members the app uses.
 * Without WeChat no response comes back, so errCode keeps -2 (user cancelled) unless the bundle says otherwise.
 */
public abstract class BaseResp {

    public int errCode = -2;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        // Unlike the SDK, only errCode is read.
        errCode = bundle.getInt("_wxapi_baseresp_errcode", errCode);
    }
}
