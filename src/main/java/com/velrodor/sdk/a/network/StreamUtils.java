/*
 * Null is skipped, and any exception from close, checked or unchecked, is swallowed.
 */
package com.velrodor.sdk.a.network;

import java.io.Closeable;

/**
 * 流工具类
 */
public final class StreamUtils {

    /**
     * 关闭流，忽略异常
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignore) {
        }
    }
}
