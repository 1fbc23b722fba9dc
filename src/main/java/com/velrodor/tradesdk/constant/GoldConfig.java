/*
 * Fixed login setting: isFeatureCodeRequired always returns true and checks no condition.
 */
package com.velrodor.tradesdk.constant;

/**
 * Login settings of the trade SDK.
 */
public class GoldConfig {

    /** A login needs the feature code that a verified phone number gives. */
    public static boolean isFeatureCodeRequired() {
        return true;
    }
}
