/*
 * Reads the device's Android id from secure settings; getMacAddress returns the same value.
 */
package com.velrodor.tradesdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device identity sent in the trade request headers.
 */
public class DeviceUtil {

    /** Android 6 and later hide the MAC address, so the device's Android id stands for it. */
    public static String getMacAddress(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty id becomes the empty string, so callers never get null.
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
