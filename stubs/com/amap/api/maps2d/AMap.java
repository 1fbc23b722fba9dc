package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * Stand-in for the AMap 2D map SDK (not on Maven Central): only the members the app calls.
 * No map tiles are drawn; the map keeps its camera target and markers.
 */
public class AMap {

    private LatLng cameraTarget;
    private float zoom;

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }
}
