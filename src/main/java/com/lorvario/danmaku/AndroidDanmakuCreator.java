package com.lorvario.danmaku;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parser for live danmaku: it parses nothing and hands the view an empty Danmakus.
 */
class AndroidDanmakuCreator extends BaseDanmakuParser {
    
    final DanmakuManager manager;

    AndroidDanmakuCreator(DanmakuManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected IDanmakus parse() {
        return createDanmakus();
    }

    protected Danmakus createDanmakus() {
        return new Danmakus();
    }

}
