/*
 * Starts the danmaku view once it finishes preparing with DanmakuManager's parser; timer updates
 * are ignored.
 */
package com.lorvario.danmaku;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuCallback implements DrawHandler.Callback {
    final DanmakuManager manager;

    DanmakuCallback(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void prepared() {
        this.manager.danmakuView.start();
    }
}
