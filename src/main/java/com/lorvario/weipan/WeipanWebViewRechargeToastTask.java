/*
 * Runnable posted by the socket handler on a successful recharge, showing a short toast on the web
 * view activity.
 */
package com.lorvario.weipan;

import com.lorvario.util.AppUtils;

class WeipanWebViewRechargeToastTask implements Runnable {
    final WeipanWebViewSocketHandler outer;

    WeipanWebViewRechargeToastTask(WeipanWebViewSocketHandler outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void run() {
        AppUtils.showShortToast("", this.outer.activity);
    }
}
