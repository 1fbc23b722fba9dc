/*
 * Receives WeChat SDK callbacks. Both a fresh launch and a later intent to an existing instance
 * are passed to the IWXAPI, which calls back onReq or onResp. Pay responses are logged and
 * reported to PayResultNotifier as success, cancel or failure, and every response then closes the
 * activity.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class UPPayWeiXinActivity extends Activity implements IWXAPIEventHandler {

    // Fields
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This is needed when an existing instance is reused, because onCreate does not run again
        // for that intent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay-by-WeChat command
        if (resp.getType() == 5) {
            // 微信支付
            PayResp response = (PayResp) resp;

            PayLog.log("weixin payment result: %d", response.errCode);
            if (response.errCode == 0) {
                // 微信支付成功
                PayResultNotifier.getInstance(this).notifySuccess(response.e);
            } else if (response.errCode == -2) {
                // 微信支付取消
                PayResultNotifier.getInstance(this).notifyCancel();
            } else {
                // 微信支付失败
                PayResultNotifier.getInstance(this).notifyFailure();
            }
        }

        // This runs for every response type, so a response that is not a payment also closes the
        // screen without notifying anyone.
        finish();
    }
}
