package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the product's payment service client, whose order server cannot be reached here:
 * every payment answers as cancelled by the user (unpaid), through the same result broadcast the
 * real client sends. WeChat's own answer still passes through finishWeiXinPay.
 */
public final class UPPay {

    private final Context context;

    public UPPay(Context context) {
        this.context = context;
    }

    public void startPay(Activity activity, PayRequest request) {
        PayLog.log("payment %s of %s by %s: unpaid (stand-in)", request.orderNo, request.amount, request.channel);
        PayResultNotifier.getInstance(context).notifyCancel();
    }

    public void finishWeiXinPay(PayResp response) {
        if (response.errCode == 0) {
            PayResultNotifier.getInstance(context).notifySuccess(response.e);
        } else if (response.errCode == -2) {
            PayResultNotifier.getInstance(context).notifyCancel();
        } else {
            PayResultNotifier.getInstance(context).notifyFailure();
        }
    }
}
