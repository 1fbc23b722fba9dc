package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the AMap 2D map SDK (not on Maven Central): only the members the app calls.
 * A point on its map; moving it redraws the map.
 */
public class Marker {

    private LatLng position;
    private final String title;
    private final String snippet;
    private final MarkerOptions options;
    private final View mapView;

    public Marker(MarkerOptions options, View mapView) {
        this.options = options;
        this.mapView = mapView;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The marker's icon, or null for the plain dot. */
    public Drawable icon(Context context) {
        try {
            return options.icon == null ? null : context.getResources().getDrawable(options.icon.resourceId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public float anchorU() {
        return options.anchorU;
    }

    public float anchorV() {
        return options.anchorV;
    }
}
