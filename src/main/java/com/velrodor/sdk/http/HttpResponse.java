/*
 * Carries status code, message, raw body (null when the status has no body) and a single-valued
 * header map that execute fills after construction.
 */
package com.velrodor.sdk.http;

import java.util.HashMap;
import java.util.Map;

public final class HttpResponse {
    public final int statusCode;
    public final String statusMessage;
    public final Map<String, String> headers;
    public final byte[] body;

    public HttpResponse(int statusCode, String statusMessage, byte[] body) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.headers = new HashMap<String, String>(8);
        this.body = body;
    }

    /**
     * True only for 2xx, so 204 counts as success and 304 does not.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
