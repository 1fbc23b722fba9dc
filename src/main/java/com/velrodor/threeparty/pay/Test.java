/*
 * Builds a screen with two payment buttons and shows the outcome of a finished payment. Each
 * button's listener calls startPayment with its own channel, and the receiver turns the finished
 * broadcast into a toast. Registering in onCreate and unregistering in onDestroy tie the
 * receiver's life to the activity.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class Test extends Activity {

    /**
     * Held in a field so that the instance registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    final BroadcastReceiver receiver = new Test$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        Button wxPayment = new Button(this);
        wxPayment.setText("微信支付");
        wxPayment.setOnClickListener(new Test$2(this));

        Button aliPayment = new Button(this);
        aliPayment.setText("支付宝支付");
        aliPayment.setOnClickListener(new Test$3(this));

        ll.addView(wxPayment);
        ll.addView(aliPayment);

        setContentView(ll);

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPPay.ACTION_PAY_FINISHED");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }

    final void startPayment(String channel) {
        UPPay payment = new UPPay(this);
        PayRequest.Builder payParams = new PayRequest.Builder("PI");
        // The order id is the current epoch time in milliseconds as a decimal string, and the
        // subject, body and amount are fixed test values.
        payment.startPay(this, payParams.channel(channel)
                .orderId(String.valueOf(System.currentTimeMillis())).subject("测试订单").body("测试订单").amount(0.01).build());
    }
}
