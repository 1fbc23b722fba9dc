/*
 * One static helper; trim strips every leading and trailing char up to space, control characters
 * included.
 */
package com.velrodor.tradesdk.core;

/**
 * Server messages as the user sees them.
 */
final class MessageUtil {

    /** The message without surrounding blanks; null gives "". */
    static String convert(String msg) {
        return msg == null ? "" : msg.trim();
    }
}
