package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (not on Maven Central): only the members the app calls.
 * No payment is made; every call answers as a user who cancelled (status 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored and the answer comes back at once, whereas Alipay's PayTask.pay blocks
     * while its payment screen runs.
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={};result={}";
    }
}
