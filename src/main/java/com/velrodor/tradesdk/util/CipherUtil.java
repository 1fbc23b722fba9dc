/*
 * Both encrypt and decrypt go through run, which builds a fresh AES cipher on each call; a null
 * body or key gives null, and so does any exception, which is also logged.
 */
package com.velrodor.tradesdk.util;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of the trade bodies: the key string's first 16 bytes (zero-filled when shorter) are the
 * key. A body that cannot be encrypted or decrypted gives null.
 */
public class CipherUtil {

    public static byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // Example: a 20-byte key string is cut to its first 16 bytes; the key is read as
            // UTF-8, so a multibyte character counts as more than one byte.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(null, "CipherUtil", e);
            return null;
        }
    }
}
