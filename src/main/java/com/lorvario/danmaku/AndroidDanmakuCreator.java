package com.lorvario.danmaku;

/**
 * Parser whose only change is to supply an android.c displayer for the view.
 */
class AndroidDanmakuCreator extends master.flame.danmaku.danmaku.b.a_2 {
    
    final DanmakuManager manager;

    AndroidDanmakuCreator(DanmakuManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected master.flame.danmaku.danmaku.model.k b() {
        return createDisplayer();
    }

    protected master.flame.danmaku.danmaku.model.android.c createDisplayer() {
        return new master.flame.danmaku.danmaku.model.android.c();
    }

}
