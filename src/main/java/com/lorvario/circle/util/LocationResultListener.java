package com.lorvario.circle.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Forwards coordinates to the helper's callback only when a location arrives with error code
 * 0. Other results are dropped silently.
 */
class LocationResultListener implements AMapLocationListener {

    final LocationHelper helper;

    LocationResultListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null) {
            if (loc.getErrorCode() == 0) {

                // 定位成功后停止继续定位
                if (LocationResultListener.this.helper.locationClient != null && LocationResultListener.this.helper.locationClient.isStarted()) {
                    // The client is stopped but not destroyed or cleared, so a later startLocation
                    // restarts the same client.
                    LocationResultListener.this.helper.locationClient.stopLocation();
                }
                double latitude = loc.getLatitude();
                double longitude = loc.getLongitude();

                // The client was already stopped above, so a fix with no callback is lost until
                // location is started again.
                if (helper.callback != null) {
                    helper.callback.onLocation(latitude, longitude);
                }
            }
        }
    }
}
