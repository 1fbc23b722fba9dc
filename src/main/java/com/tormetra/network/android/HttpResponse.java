/*
 * Result of one HTTP request: status code, reason message, body (null for statuses without one)
 * and a header map holding one value per name.
 */
package com.tormetra.network.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Http 响应。
 */
public final class HttpResponse
{
    public final int                    code;
    public final String                 message;
    public final Map<String, String>    headers;
    public final byte[]                 body;

    public HttpResponse(int code, String message, byte[] body)
    {
        this.code = code;
        this.message = message;
        this.headers = new HashMap<>(8);
        this.body = body;
    }

    /**
     * 请求是否成功。
     * @return 是否成功，响应Code为200-299。
     */
    public boolean isSuccessful()
    {
        // Redirects and 304 count as unsuccessful.
        return code >= 200 && code < 300;
    }
}
