/*
 * Shows a short toast for each payment-finished broadcast, mapping its integer result extra to a
 * Chinese success, cancel or failure message.
 */
package com.velrodor.threeparty.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

class Test$1 extends BroadcastReceiver {

    // Fields
    final Test activity;

    // Constructors
    Test$1(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals("UPPay.ACTION_PAY_FINISHED", intent.getAction())) {
            // A missing extra defaults to -1, so it falls through to the failure message, as does
            // any code other than 0 or -2.
            int result = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
            String msg;
            if (result == 0) {
                msg = "支付成功";
            } else if (result == -2) {
                msg = "支付取消";
            } else {
                msg = "支付失败";
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
