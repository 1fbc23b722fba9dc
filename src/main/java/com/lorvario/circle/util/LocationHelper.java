/*
 * Wraps the AMap location client and reports only latitude and longitude to a callback.
 * startLocation creates and configures the client on first use, then starts it.
 * LocationResultListener stops the client after the first successful fix and forwards the
 * coordinates. stopLocation stops and destroys the client and clears the field, so the next start
 * builds a new one. The static helpers format straight-line distances in kilometres.
 */
package com.lorvario.circle.util;

import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lorvario.quotation.chart.QuoteUtils;

/**
 * 高德定位封装，只向外回调经纬度
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(double latitude, double longitude);
    }

    /**
     * Set by the caller before a fix arrives; if it is null, the fix is dropped.
     */
    public LocationCallback callback;

    public AMapLocationClient
            locationClient = null;
    public AMapLocationClientOption
            locationOption = null;
    public AMapLocationListener
            locationListener = new LocationResultListener(this);

    public Activity activity;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    public void startLocation() {
        // A missing or finishing activity means nothing is created or started.
        if (activity == null || activity.isFinishing())
            return;

        // The client is built once and reused on later calls until stopLocation clears it.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity);
            locationClient.setLocationListener(locationListener);
            locationOption = new AMapLocationClientOption();

            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setNeedAddress(true);
            // Continuous mode with a 2000 ms interval; stopping after a fix is left to
            // LocationResultListener.
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000L);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();

    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Clearing the field makes the next startLocation create and configure a fresh client.
            locationClient = null;
        }
    }

    public static String distanceBetween(LatLng location1, LatLng location2) {
        float distance = AMapUtils.calculateLineDistance(location1, location2);
        return formatDistance(distance);
    }

    public static String formatDistance(float distance) {
        // Metres are divided by 1000 and formatted via QuoteUtils.formatDecimal with 2, then "km"
        // is appended; e.g. 1500 m is passed as 1.5.
        return QuoteUtils.formatDecimal(2, distance / 1000f) + "km";
    }

}
