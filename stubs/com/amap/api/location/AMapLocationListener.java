package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not on Maven Central): only the members the app calls.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
