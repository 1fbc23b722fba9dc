package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not on Maven Central): the app only passes it on.
 */
public class UiError {
}
