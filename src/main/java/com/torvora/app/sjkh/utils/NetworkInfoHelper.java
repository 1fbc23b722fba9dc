/*
 * Copies details of the currently active network into a string map under fixed keys; with no
 * active network the map is empty.
 */
package com.torvora.app.sjkh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机网络信息
 */
public class NetworkInfoHelper {

    public static Map<String, String> getNetworkInfo(Context context) {

        // Every value is stored as a string, so a connected network yields isConnectedOrConnecting
        // "true". extraInfo may be null, which HashMap accepts.
        Map<String, String> networkInfo = new HashMap<>();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // 无可用网络时返回空结果
        if (activeNetwork == null) {
            return networkInfo;
        }

        networkInfo.put("type", String.valueOf(activeNetwork.getType()));
        networkInfo.put("extraInfo", activeNetwork.getExtraInfo());
        networkInfo.put("typeName", activeNetwork.getTypeName());
        networkInfo.put("state", activeNetwork.getState().toString());
        networkInfo.put("isConnectedOrConnecting",
                String.valueOf(activeNetwork.isConnectedOrConnecting()));
        networkInfo.put("isAvailable",
                String.valueOf(activeNetwork.isAvailable()));

        return networkInfo;
    }

}
