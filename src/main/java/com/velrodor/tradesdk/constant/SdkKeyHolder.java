/*
 * Holds one key string, built once when the class loads from RsaUtil.generateKey(15) with a
 * trailing NUL character appended.
 */
package com.velrodor.tradesdk.constant;

import com.velrodor.tradesdk.util.RsaUtil;

public class SdkKeyHolder {
    public static final String key = RsaUtil.generateKey(15) + "\0";
}
