/*
 * Builds random strings over 62 letters and digits, using one shared SecureRandom.
 */
package com.velrodor.tradesdk.util;

import java.security.SecureRandom;

/**
 * Key helper of the trade SDK.
 */
public class RsaUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new random key of length letters and digits, different on each call. */
    public static String generateKey(int length) {
        // Each character is picked uniformly; length 0 gives an empty string, and a negative
        // length makes the StringBuilder constructor throw.
        StringBuilder key = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            key.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return key.toString();
    }
}
