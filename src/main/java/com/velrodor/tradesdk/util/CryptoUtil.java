/*
 * Encrypts data with CipherUtil keyed by DeviceUtil.getDeviceId; it either returns Base64 text or
 * writes the encrypted bytes to an app-private file.
 */
package com.velrodor.tradesdk.util;

import android.content.Context;
import android.util.Base64;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Device-bound encryption of the SDK's local data: the device id is the key.
 */
public class CryptoUtil {

    /** source encrypted with the device key, as Base64 text; null stays null. */
    public static String transformString(Context context, String source) {
        if (source == null) {
            return null;
        }
        byte[] data = CipherUtil.encrypt(source.getBytes(Charset.forName("UTF-8")), DeviceUtil.getDeviceId(context));
        // NO_WRAP keeps the Base64 on one line; a failed encryption gives null.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Writes data encrypted with the device key to the app's private file filename. */
    public static void saveEncrypted(byte[] data, Context context, String filename) {
        byte[] encrypted = CipherUtil.encrypt(data, DeviceUtil.getDeviceId(context));
        if (encrypted == null) {
            // If encryption fails, nothing is written and any existing file stays as it was.
            return;
        }
        try {
            // MODE_PRIVATE replaces any earlier contents of the file.
            FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                out.write(encrypted);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Open and write errors are only logged; the caller is not told.
            Logger.log(context, "CryptoUtil", e);
        }
    }
}
