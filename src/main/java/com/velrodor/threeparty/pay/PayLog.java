/*
 * Formats with String.format, which throws on a bad format, then logs at debug level under tag
 * UPPay.
 */
package com.velrodor.threeparty.pay;

import android.util.Log;

/** Log lines of the payment code. */
final class PayLog {

    static void log(String format, Object... args) {
        Log.d("UPPay", String.format(format, args));
    }
}
