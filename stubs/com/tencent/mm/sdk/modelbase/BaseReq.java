package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (not on Maven Central): only the members the app uses.
 */
public abstract class BaseReq {

    public String transaction;
}
