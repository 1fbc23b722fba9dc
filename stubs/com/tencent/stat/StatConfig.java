package com.tencent.stat;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members the app
 * calls; the settings are kept and nothing is reported.
 */
public class StatConfig {

    private static boolean debugEnable;
    private static boolean autoExceptionCaught;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }
}
