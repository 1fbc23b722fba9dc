/*
 * Shows the manager's errorMessage as a centred toast; handleMessage posts it to the main handler
 * after a failed response.
 */
package com.lorvario.danmaku;

import android.view.Gravity;

import com.lorvario.util.AppUtils;

class ShowErrorTask implements Runnable {

    final DanmakuManager manager;

    ShowErrorTask(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AppUtils.showToastWithGravity(manager.context, manager.errorMessage, Gravity.CENTER);

    }
}
