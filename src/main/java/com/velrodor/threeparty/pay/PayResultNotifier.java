/*
 * Sends one app-wide broadcast per finished payment, carrying a result code and an order number
 * under fixed extra keys; each getInstance call builds a new notifier rather than reusing one.
 */
package com.velrodor.threeparty.pay;

import android.content.Context;
import android.content.Intent;

/**
 * Announces the end of a payment with the broadcast UPPay.ACTION_PAY_FINISHED: result 0 paid
 * (with the order number), -2 cancelled, -1 failed.
 */
final class PayResultNotifier {

    private final Context context;

    private PayResultNotifier(Context context) {
        // Only the application context is kept, so a notifier made from an Activity does not hold
        // on to that Activity.
        this.context = context.getApplicationContext();
    }

    static PayResultNotifier getInstance(Context context) {
        return new PayResultNotifier(context);
    }

    private void notify(int result, String orderNo) {
        context.sendBroadcast(new Intent("UPPay.ACTION_PAY_FINISHED").putExtra("UPPay.EXTRA_RESULT", result)
                .putExtra("UPPay.EXTRA_OREDRNO", orderNo));
    }

    void notifySuccess(String orderNo) {
        notify(0, orderNo);
    }

    void notifyCancel() {
        notify(-2, null);
    }

    void notifyFailure() {
        notify(-1, null);
    }
}
