package com.tencent.open;

/**
 * Stand-in for the Tencent QQ open SDK (not on Maven Central).
 */
public class HttpStatusException extends Exception {

    public HttpStatusException(String message) {
        super(message);
    }
}
