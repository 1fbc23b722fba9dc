/*
 * Runs three seconds after pausing and clears every comment from the view, if the view still
 * exists.
 */
package com.lorvario.danmaku;

class ResumeTask implements Runnable {
    final DanmakuManager manager;

    ResumeTask(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.danmakuView != null)
            manager.danmakuView.removeAllDanmakus();
    }
}
