/*
 * Runnable posted by the socket handler that shows the server's failure msg as a short toast on
 * the web view activity; an empty or null message shows nothing.
 */
package com.lorvario.weipan;

import android.text.TextUtils;

import com.lorvario.util.AppUtils;

class WeipanWebViewFailMessageTask implements Runnable {
    final String message;
    final WeipanWebViewSocketHandler outer;

    WeipanWebViewFailMessageTask(WeipanWebViewSocketHandler outer, String message) {
        super();
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        if(!TextUtils.isEmpty(this.message)) {
            AppUtils.showShortToast(this.message, this.outer.activity);
        }

    }
}
