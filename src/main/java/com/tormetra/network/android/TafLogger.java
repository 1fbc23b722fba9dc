/*
 * Shared logger that writes to Android Log under the TAFNetwork tag only when AppUtils reports
 * debug mode; otherwise messages are neither formatted nor written.
 */
package com.tormetra.network.android;

import android.content.Context;
import android.util.Log;

class TafLogger
{
    private final Context context;
    private static TafLogger instance;

    private TafLogger(Context context)
    {
        this.context = context;
    }

    /**
     * The first caller's application context is kept for all later callers.
     */
    public static TafLogger getInstance(Context context)
    {
        synchronized (TafLogger.class)
        {
            if (instance == null)
            {
                instance = new TafLogger(context.getApplicationContext());
            }
        }
        return instance;
    }

    public void logDebug(String format, Object... args)
    {
        if (AppUtils.isDebugMode(context))
        {
            Log.d("TAFNetwork", String.format(format, args));
        }
    }

    public void logError(Throwable throwable, String format, Object... args)
    {
        if (AppUtils.isDebugMode(context))
        {
            // The message is a String.format pattern, so a format that does not fit its arguments
            // throws here.
            Log.e("TAFNetwork", String.format(format, args), throwable);
        }
    }

    public void logErrorMessage(String format, Object... args)
    {
        if (AppUtils.isDebugMode(context))
        {
            Log.e("TAFNetwork", String.format(format, args));
        }
    }
}
