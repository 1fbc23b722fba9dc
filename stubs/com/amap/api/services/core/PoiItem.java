package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK (not on Maven Central): only the members the app calls.
 */
public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private int distance = -1;

    /**
     * The id is dropped, so unlike AMap's PoiItem no poi id can be read back.
     */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return title;
    }
}
