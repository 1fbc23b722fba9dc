/*
 * Hands out request serial numbers from one process-wide counter. It also chooses the module name
 * for login and trade-query requests from the simulate flag.
 */
package com.velrodor.tradesdk.constant;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestHelper {
    /**
     * Starts at 10000, so the first serial returned is "10001". Because the counter is an
     * AtomicInteger, concurrent callers never get the same number.
     */
    private static final AtomicInteger serialCounter = new AtomicInteger(10000);

    public static String nextRequestSerNo() {
        String method = String.valueOf(serialCounter.incrementAndGet());
        Log.e("getRequestSerNo", method);
        return method;
    }

    public static String getLoginModule(boolean simulate) {
        // When simulate is true the module name is the empty string, not a named module.
        return simulate ? "" : "goldloginsdk";
    }

    public static String getTradeQueryModule(boolean simulate) {
        return simulate ? "" : "goldtradequery";
    }

    public static boolean isDebugEnabled() {
        return false;
    }
}
