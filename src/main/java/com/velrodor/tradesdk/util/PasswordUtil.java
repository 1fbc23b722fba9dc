/*
 * Wraps CipherUtil for passwords and turns the encrypted bytes into one-line Base64.
 */
package com.velrodor.tradesdk.util;

import android.util.Base64;

import com.velrodor.tradesdk.constant.SdkKeyHolder;

import java.nio.charset.Charset;

/**
 * Passwords leave the SDK encrypted: AES with the given key, or with the session key when it is
 * null, as Base64 text. A null password gives "".
 */
public class PasswordUtil {

    public static String encrypt(String password, String key) {
        if (password == null) {
            return "";
        }
        byte[] encrypted = CipherUtil.encrypt(password.getBytes(Charset.forName("UTF-8")),
                key != null ? key : SdkKeyHolder.key);
        return encrypted == null ? "" : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
