package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not on Maven Central): only the members the app calls.
 * The mode picks the device's providers that the client reads; the address is looked up when asked;
 * a client not set to locate once answers again after each interval.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    /**
     * wifiActiveScan and mockEnable are stored but never read: no Wi-Fi scan is requested and mock
     * fixes are not filtered, though these options govern both in AMap.
     */
    private boolean wifiActiveScan;
    private boolean mockEnable;
    private long interval = 2000L;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** The device's providers that the mode reads: satellites, the network, or both. */
    String[] providers() {
        switch (locationMode) {
        case Device_Sensors:
            return new String[] { "gps" };
        case Battery_Saving:
            return new String[] { "network" };
        default:
            return new String[] { "gps", "network" };
        }
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }
}
