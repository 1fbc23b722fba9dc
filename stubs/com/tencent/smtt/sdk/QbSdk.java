package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 SDK's entry: initX5Environment(context, callback) prepares the X5
 * core. There is no X5 core here; the web views are Android's own (see WebView), so there is
 * nothing to prepare.
 */
public class QbSdk {

    /** The app passes no callback. */
    public static void initX5Environment(Context context, Object callback) {
    }
}
