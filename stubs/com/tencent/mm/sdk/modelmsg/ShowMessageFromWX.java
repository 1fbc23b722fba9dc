package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK (not on Maven Central): only the members the app uses.
 */
public class ShowMessageFromWX {

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 4;
        }
    }
}
