/*
 * Answers static, stateless queries against Android services: whether the app is debuggable,
 * whether it holds storage-write permission, the ANDROID_ID, the device model, and a coarse class
 * of the current network.
 */
package com.tormetra.network.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Facts about the device and the app that the protocol layer sends or decides by.
 */
public final class AppUtils {

    static boolean isDebugMode(Context context) {
        // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, so the answer differs
        // between debug and release builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static boolean hasStoragePermission(Context context) {
        // Outside an IPC call, checkCallingOrSelfPermission checks the app's own grant.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null: a missing id becomes an empty string.
        return id == null ? "" : id;
    }

    static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** 0 none, 1 wifi, 2 2G, 3 3G, 4 4G. */
    static int getNetworkType(Context context) {
        // getSystemService may return null; that case and the case of no connected network both
        // give 0.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than wifi is classed by its mobile subtype below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Only the listed 2G subtypes and LTE are named. Every other subtype, unknown ones
        // included, counts as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }
}
