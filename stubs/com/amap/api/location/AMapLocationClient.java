package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK (not on Maven Central): only the members the app calls.
 * It reads the device's own location: the newest last known fix of the providers that the
 * option's mode names (Android's LocationManager), with its address from the device's Geocoder
 * when the option asks for one. The lookup runs off the main thread and the listener is answered
 * on the main thread; without a fix it answers "no location" (error 12). A client not set to
 * locate once answers again after each interval until it is stopped.
 */
public class AMapLocationClient {

    /** AMap's error code for a fix that could not be had. */
    public static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacksAndMessages(null);
        final AMapLocationClientOption asked = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate(asked);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started || listener == null) {
                            return;
                        }
                        listener.onLocationChanged(result);
                        if (started && !asked.isOnceLocation()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (started) {
                                        startLocation();
                                    }
                                }
                            }, asked.getInterval());
                        }
                    }
                });
            }
        }, "amap-location").start();
    }

    private AMapLocation locate(AMapLocationClientOption asked) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : asked.providers()) {
                // getLastKnownLocation starts no provider, so a device with no cached fix reports
                // error 12 on every call, where AMap's client would obtain a fresh fix.
                Location fix = manager == null ? null : manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_LOCATION, "no location permission");
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "no location");
        }
        // Coordinates pass through as the device gives them (WGS-84), while AMap's client returns
        // GCJ-02 coordinates in mainland China, so points there can sit hundreds of metres off.
        return new AMapLocation(best.getLatitude(), best.getLongitude(),
                asked.isNeedAddress() ? addressOf(best) : null);
    }

    private String addressOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address address = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
