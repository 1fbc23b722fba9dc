package com.velrodor.sdk.a.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network Utilities
 *
 */
public final class NetworkUtils {

    /**
     * True while a connection is still being set up as well as once it is up, and false when no
     * active network info can be read.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Return active(data) network info.
     *
     * @param   context
     * @return  null--fail or no valid network, otherwise an instance of
     *          {@link NetworkInfo}.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = null;
        // Any exception from the connectivity service is swallowed, so callers see it as "no
        // network" rather than a crash.
        try {
            mobileInfo = cm.getActiveNetworkInfo();
        } catch (Exception exp) {
            // 获取失败时返回 null
        }
        return mobileInfo;
    }
}
