package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK (not on Maven Central).
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
