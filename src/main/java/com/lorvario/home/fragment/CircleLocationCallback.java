/*
 * Receives a location fix and stops further location updates. It then stores the coordinates in
 * three places: in the fragment, in app preferences together with a formatted timestamp, and in
 * the adapter so the list rows redraw with the new position.
 */
package com.lorvario.home.fragment;

import android.app.Activity;

import com.lorvario.circle.util.LocationHelper;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.config.AppPrefs;

class CircleLocationCallback implements LocationHelper.LocationCallback {
    CircleFragment fragment;
    Activity activity;

    CircleLocationCallback(CircleFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        // Stops updates after the first fix. This step is skipped when the fragment holds no
        // locator.
        if (fragment.circleLocator != null) {
            fragment.circleLocator.stopLocation();
        }
        fragment.latitude = latitude;
        fragment.longitude = longitude;
        // Any preference write failure is swallowed, so the in-memory coordinates and the adapter
        // refresh below still happen.
        try {
            AppPrefs.putStringValue(activity, "longitude", String.valueOf(longitude));
            AppPrefs.putStringValue(activity, "latitude", String.valueOf(latitude));
            AppPrefs.putStringValue(activity, "tudeTime", TimeUtil.format(TimeUtil.now()));
        } catch (Exception e) {
        }
        if (fragment.adapter != null) {
            fragment.adapter.latitude = latitude;
            fragment.adapter.longitude = longitude;
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
