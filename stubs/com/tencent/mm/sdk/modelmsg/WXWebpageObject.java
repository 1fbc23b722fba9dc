package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK (not on Maven Central): only the members the app uses.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
