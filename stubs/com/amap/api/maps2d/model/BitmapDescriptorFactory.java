package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK (not on Maven Central): only the members the app calls.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
