package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's payment answer (not on Maven Central): only the members the
 * app reads. e is the extra data the payment was started with (the order number).
 */
public class PayResp extends BaseResp {
    public String e;

    @Override
    public int getType() {
        return 5;
    }
}
