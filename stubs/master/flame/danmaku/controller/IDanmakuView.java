/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void show();

    void hide();

    void release();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void removeAllDanmakus();
}
