/*
 * Starts an "ALI" channel payment through the owning Test activity when its button is clicked.
 */
package com.velrodor.threeparty.pay;

import android.view.View;

class Test$3 implements View.OnClickListener {

    // Fields
    final Test activity;

    // Constructors
    Test$3(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startPayment("ALI");
    }
}
