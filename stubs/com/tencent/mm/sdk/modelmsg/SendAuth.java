package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK (not on Maven Central): only the members the app uses.
 */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
    }
}
