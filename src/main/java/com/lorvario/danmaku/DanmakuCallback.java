package com.lorvario.danmaku;

/**
 * When the view signals it is prepared, playback starts.
 */
class DanmakuCallback implements master.flame.danmaku.a.d.a_2 {
    final DanmakuManager manager;

    DanmakuCallback(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(master.flame.danmaku.danmaku.model.e danmaku) {
    }

    @Override
    public void a() {
        this.manager.danmakuView.d();
    }
}
