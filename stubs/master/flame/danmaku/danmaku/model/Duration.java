/*
 * Stand-in for DanmakuFlameMaster (not served on Maven Central): only the members this app calls, own code.
 */
package master.flame.danmaku.danmaku.model;

public class Duration {
    private final long initialDuration;
    private float factor = 1.0f;
    public long value;

    public Duration(long initialDuration) {
        this.initialDuration = initialDuration;
        this.value = initialDuration;
    }

    public void setFactor(float factor) {
        this.factor = factor;
        this.value = (long) (initialDuration * factor);
    }
}
