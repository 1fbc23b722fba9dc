package com.velrodor.tradesdk.util;

import android.util.Log;

/**
 * Log output of the trade SDK.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
