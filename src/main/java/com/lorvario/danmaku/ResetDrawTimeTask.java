/*
 * Runs one second after the last displayed comment; zeroing nextDrawTime ends burst timing.
 */
package com.lorvario.danmaku;

class ResetDrawTimeTask implements Runnable {

    final DanmakuManager manager;

    ResetDrawTimeTask(DanmakuManager manager) {
        this.manager = manager;

    }

    @Override
    public void run() {
        manager.nextDrawTime = 0;
    }

}
