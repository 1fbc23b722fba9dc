/*
 * Runnable that runs after a complete login credential has been saved: it shows a short toast,
 * sets the fixed result code 1365 for the caller and finishes the activity through IntentUtil.
 */
package com.lorvario.weipan;

import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class WeipanWebViewLoginSuccessTask implements Runnable {
    final WeipanWebViewSocketHandler outer;

    WeipanWebViewLoginSuccessTask(WeipanWebViewSocketHandler outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void run() {
        AppUtils.showShortToast("", this.outer.activity);
        this.outer.activity.setResult(1365);
        IntentUtil.finishActivity(this.outer.activity);
    }
}
