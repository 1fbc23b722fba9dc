/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public final int type;
    public long time;
    public String text;
    public int textColor;
    public float textSize = -1;
    public int borderColor;
    public int padding;
    public byte priority;
    public boolean isLive;
    public Duration duration;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }
}
