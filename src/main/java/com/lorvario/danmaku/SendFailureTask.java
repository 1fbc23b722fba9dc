/*
 * Shows the fixed send-failure toast through the main handler after SendResultListener sees a
 * failed write.
 */
package com.lorvario.danmaku;

import android.view.Gravity;

import com.lorvario.util.AppUtils;

class SendFailureTask implements Runnable {

    final SendResultListener listener;

    SendFailureTask(SendResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.showToastWithGravity(listener.task.manager.context, "发送失败", Gravity.CENTER);
    }
}
