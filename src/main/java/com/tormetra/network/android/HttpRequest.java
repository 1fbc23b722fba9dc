/*
 * Describes one POST request: URL, body with its content type, and a timeout in milliseconds for
 * both connect and read; headers start empty for callers to fill.
 */
package com.tormetra.network.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Http 请求。 仅支持POST请求。
 */
public final class HttpRequest
{
    public final String                 url;
    public final Map<String, String>    headers;
    public final String                 contentType;
    public final byte[]                 body;
    public final int                    timeout;

    public HttpRequest(String url, String contentType, byte[] body, int timeout)
    {
        this.url = url;
        this.headers = new HashMap<>(8);
        this.contentType = contentType;
        this.body = body;
        this.timeout = timeout;
    }
}
