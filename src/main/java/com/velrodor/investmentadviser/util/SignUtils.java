/*
 * Joins uid, newsType, orderNo and the package name in that order, with no separator, and hashes
 * the result with Md5Utils.
 */
package com.velrodor.investmentadviser.util;

import android.content.Context;

import com.velrodor.sdk.util.codec.Md5Utils;

/**
 * 支付结果页地址的签名
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String uid, String newsType, String orderNo, Context context) {
        return Md5Utils.md5Hex(uid + newsType + orderNo + context.getPackageName());
    }
}
