/*
 * Holds what execute needs for one POST: URL, extra headers, optional content type and raw body,
 * multipart form and file fields, and a timeout. The shorter constructors chain to the full one,
 * defaulting content type and body to null and the timeout to 30 seconds.
 */
package com.velrodor.sdk.http;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    public final String url;
    public final Map<String, String> headers;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> formFields;
    public final Map<String, byte[]> fileFields;
    public final int timeoutMillis;

    public HttpRequest(String url) {
        this(url, null);
    }

    public HttpRequest(String url, String contentType) {
        this(url, contentType, null);
    }

    public HttpRequest(String url, String contentType, byte[] body) {
        this(url, contentType, body, 30 * 1000);
    }

    public HttpRequest(String url, String contentType, byte[] body, int timeoutMillis) {
        this.url = url;
        // The maps are always created and stay mutable, so callers fill headers and fields after
        // construction.
        this.headers = new HashMap<>(8);
        this.contentType = contentType;
        this.body = body;
        this.timeoutMillis = timeoutMillis;
        this.formFields = new HashMap<>(2);
        this.fileFields = new HashMap<>(2);
    }
}
