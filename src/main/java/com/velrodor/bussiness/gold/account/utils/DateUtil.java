/*
 * Returns the wall-clock time in milliseconds since the Unix epoch.
 */
package com.velrodor.bussiness.gold.account.utils;

/**
 * Dates for the account opening's requests.
 */
public class DateUtil {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
