/*
 * Calls the landscape activity's requestQuote and logs the message of any Exception it throws, so
 * a failed refresh does not propagate out of run().
 */
package com.lorvario.upgold;

import android.util.Log;

import com.lorvario.http.util.HttpLogger;

class SafeRefreshRunnable implements Runnable {
    final UPGoldHomeLandActivity activity;

    SafeRefreshRunnable(UPGoldHomeLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.requestQuote();
        } catch (Exception exp) {
            HttpLogger.log(Log.VERBOSE, "Exception is " + exp.getMessage());
        }
    }
}
