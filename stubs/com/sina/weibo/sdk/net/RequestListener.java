package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Sina Weibo SDK (not on Maven Central): the answer of an open API request.
 */
public interface RequestListener {
    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
