package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not on Maven Central): only the members the app calls.
 * There is no location service here, so the client only ever hands out failed results.
 */
public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private double latitude;
    private double longitude;
    private String address;

    public AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
