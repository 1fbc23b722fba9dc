package com.tencent.open;

/**
 * Stand-in for the Tencent QQ open SDK (not on Maven Central).
 */
public class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException(String message) {
        super(message);
    }
}
