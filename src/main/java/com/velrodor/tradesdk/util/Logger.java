/*
 * Thin wrappers over android.util.Log; every Context parameter is ignored, so passing null is
 * allowed.
 */
package com.velrodor.tradesdk.util;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the trade SDK.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs a message, or a Throwable with its stack trace. */
    public static void log(Context context, String tag, Object msg) {
        // A Throwable is logged at the error level with an empty message and its stack trace;
        // anything else, null included, is logged at debug through String.valueOf.
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(Context context, String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
