/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/**
 * Setters here only store the value and return this; unlike DanmakuFlameMaster's, they change no
 * drawing or view.
 */
public class DanmakuGlobalConfig {
    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    public int danmakuStyle;
    public float[] danmakuStyleValues;
    public boolean duplicateMergingEnabled;
    public int maximumVisibleSizeInScreen;
    public float scrollSpeedFactor = 1.0f;
    public Map<Integer, Boolean> overlappingEnabled;

    public DanmakuGlobalConfig setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuGlobalConfig setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuGlobalConfig setMaximumVisibleSizeInScreen(int maxSize) {
        maximumVisibleSizeInScreen = maxSize;
        return this;
    }

    public DanmakuGlobalConfig setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuGlobalConfig preventOverlapping(Map<Integer, Boolean> enabledPair) {
        overlappingEnabled = enabledPair;
        return this;
    }
}
