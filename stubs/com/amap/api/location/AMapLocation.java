/*
 * Unlike AMap's AMapLocation, which extends Android's Location, this class carries only the fields
 * below.
 */
package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not on Maven Central): only the members the app calls.
 * A fix (error code 0, with its point and address) or a failed result with AMap's error code.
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

    AMapLocation(double latitude, double longitude, String address) {
        this(0, "success");
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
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
