/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** Keeps the danmakus it is given; it draws nothing. */
public class DanmakuView extends View implements IDanmakuView {
    private DrawHandler.Callback callback;
    private IDanmakus danmakus;
    private long startTime;
    private long pausedAt;
    private boolean started;
    private boolean paused;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser) {
        danmakus = parser.getDanmakus();
        // prepared() runs before prepare returns; the library calls it later, from its drawing
        // handler.
        if (callback != null)
            callback.prepared();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        // No updateTimer call ever follows, where the library calls it as drawing moves on.
        startTime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
    }

    @Override
    public void pause() {
        if (started && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (paused) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void release() {
        removeAllDanmakus();
        started = false;
    }

    @Override
    public long getCurrentTime() {
        // Timed by the uptime clock, where the library reads its draw timer.
        if (!started)
            return 0;
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (danmakus != null)
            danmakus.addItem(item);
    }

    @Override
    public void removeAllDanmakus() {
        if (danmakus != null)
            danmakus.clear();
    }
}
