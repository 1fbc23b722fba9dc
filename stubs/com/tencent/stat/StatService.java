package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members the app
 * calls. No statistics service is reachable here, so nothing is sent.
 */
public class StatService {

    /** Returns false: the service is never started. */
    public static boolean startStatService(Context context, String appKey, String requiredVersion) {
        return false;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Nothing is reported, where the SDK records the event.
     */
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
