/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {
    @Override
    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
