/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public abstract class BaseDanmakuParser {
    private IDisplayer displayer = new AndroidDisplayer();
    private IDanmakus danmakus;

    protected abstract IDanmakus parse();

    public IDisplayer getDisplayer() {
        return displayer;
    }

    public IDanmakus getDanmakus() {
        if (danmakus == null)
            danmakus = parse();
        return danmakus;
    }
}
