/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
