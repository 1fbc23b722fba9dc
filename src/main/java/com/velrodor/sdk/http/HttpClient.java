/*
 * Sends every request as an HTTP POST over HttpURLConnection and wraps the status, message, body
 * and headers in an HttpResponse. The execute method routes and parses the URL and opens a
 * connection with the request's timeout and any configured TLS socket factory and hostname
 * verifier. It then writes either the raw body or a multipart form built from the request's form
 * and file fields. The response body is drained into a pooled stream. One BytePool per client
 * supplies both the read buffer and that stream's backing arrays.
 */
package com.velrodor.sdk.http;

import android.text.TextUtils;

import com.lorvario.http.HttpRequester;
import com.velrodor.sdk.a.network.StreamUtils;
import com.velrodor.sdk.pool.BytePool;
import com.velrodor.sdk.pool.PooledByteArrayOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClient {
    private final SSLSocketFactory sslSocketFactory;
    /**
     * This pool is shared by every call on this client and capped at 4096 pooled bytes, so arrays
     * larger than that are never kept for reuse.
     */
    private final BytePool bufferPool;
    private final HostnameVerifier hostnameVerifier;

    /**
     * Either argument may be null, and then HTTPS connections keep their default socket factory or
     * hostname verifier.
     */
    public HttpClient(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.bufferPool = new BytePool(4096);
    }


    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connection copies the class-wide redirect setting at open time, so later changes to
        // that default do not affect connections already open.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    /**
     * The same timeout applies to connecting and to each read. Caching is turned off so every call
     * reaches the server.
     */
    private HttpURLConnection openConnectionWithTimeout(URL url, int timeoutMillis) throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The casts to HttpsURLConnection hold only for https URLs, which is why the protocol is
        // checked first.
        if ("https".equals(url.getProtocol())) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        return connection;
    }

    /**
     * Each form field becomes a text part and each file a binary part with the filename no_name.
     * Parts are separated by --boundary lines and ended by --boundary--. If both maps are empty,
     * res stays empty, so the closing delimiter is skipped and nothing at all is written.
     */
    private void writeMultipartBody(HttpRequest request, DataOutputStream out, String boundary) throws IOException {
        StringBuilder res = new StringBuilder();

        // 添加文本协议字段
        if (request.formFields != null && request.formFields.size() > 0) {
            for (Map.Entry<String, String> entry : request.formFields.entrySet()) {
                res.append("--")
                        .append(boundary)
                        .append("\r\n");
                res.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                res.append("Content-Type: text/plain; charset=UTF-8\r\n");
                res.append("Content-Transfer-Encoding: 8bit\r\n");
                res.append("\r\n")
                        .append(entry.getValue())
                        .append("\r\n");
            }
            // All text parts go out in a single write once the loop has built them.
            out.write(res.toString().getBytes());
        }

        if (request.fileFields != null && request.fileFields.size() > 0) {
            for (Map.Entry<String, byte[]> entry : request.fileFields.entrySet()) {
                // Clearing here also drops the form text already written, so res only ever holds
                // bytes still to be sent.
                res.setLength(0);
                res.append("--")
                        .append(boundary)
                        .append("\r\n");
                res.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + "no_name" + "\"\r\n");
                res.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
                res.append("\r\n");
                out.write(res.toString().getBytes());
                out.write(entry.getValue());
                out.write("\r\n".getBytes());
            }
        }

        if (res.length() > 0) {
            res.setLength(0);
            res.append("--")
                    .append(boundary)
                    .append("--\r\n");
            out.write(res.toString().getBytes());
        }
    }

    /**
     * Statuses 1xx, 204 No Content and 304 Not Modified carry no body. For example, 204 gives
     * false and 404 gives true.
     */
    private static boolean hasResponseBody(int responseCode) {
        return !(responseCode >= 100 && responseCode < 200)
                && !(responseCode == 204)
                && !(responseCode == 304);
    }

    private byte[] readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream sin = null;

        // For error statuses such as 404, getInputStream throws, so the error stream is read
        // instead and its body is still returned.
        try {
            sin = connection.getInputStream();
        } catch (IOException ignored) {
            sin = connection.getErrorStream();
        }

        if (sin == null) {
            throw new IOException("Could not retrieve data from HttpUrlConnection.");
        }

        // getContentLength is -1 when the length is unknown, and the stream then starts at its
        // 256-byte minimum and grows.
        int contentLength = connection.getContentLength();
        PooledByteArrayOutputStream out = new PooledByteArrayOutputStream(bufferPool, contentLength);

        byte[] buffer = bufferPool.getBuffer(2048);
        byte[] ret = null;
        try {
            int len = 0;
            while ((len = sin.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // toByteArray copies out only the written bytes, so the result does not share the
            // pooled array that close hands back.
            ret = out.toByteArray();
        } finally {
            StreamUtils.close(sin);
            bufferPool.returnBuffer(buffer);
            out.close();
        }
        return ret;
    }

    public HttpResponse execute(HttpRequest request) throws IOException {
        // On this machine the "lorvario.backend" setting points the servers at the stand-in.
        String url = HttpRequester.route(request.url);
        Map<String, String> headers = request.headers;
        String contentType = request.contentType;
        byte[] body = request.body;

        URL parsedUrl = null;
        try {
            // Any parse failure is rethrown as an IOException carrying the routed URL.
            parsedUrl = new URL(url);
        } catch (Exception e) {
            throw new IOException("Could not parse url: " + url + ".");
        }

        HttpURLConnection connection = openConnectionWithTimeout(parsedUrl, request.timeoutMillis);

        // The headers map is never null, because every HttpRequest constructor creates it.
        for (String headerName : headers.keySet()) {
            connection.addRequestProperty(headerName, headers.get(headerName));
        }

        // Every request is a POST with output enabled, whatever body it carries.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);

        DataOutputStream out = null;
        // A non-empty body is sent as is under the given content type. Otherwise the multipart
        // path runs; for example, a content type of multipart/mixed becomes multipart/mixed;
        // boundary=<random uuid>.
        if (body != null && body.length > 0) {
            if (!TextUtils.isEmpty(contentType)) {
                connection.addRequestProperty("Content-Type", contentType);
            }
            out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
        } else {
            String boundary = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(contentType)) {
                connection.addRequestProperty("Content-Type", contentType + "; boundary=" + boundary);
            } else {
                connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            }
            out = new DataOutputStream(connection.getOutputStream());
            writeMultipartBody(request, out, boundary);
        }

        // Closing the stream finishes the upload before the response code is requested.
        out.close();

        int statusCode = connection.getResponseCode();

        // HttpURLConnection reports -1 when the reply has no readable status line.
        if (statusCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }

        String statusMessage = connection.getResponseMessage();

        byte[] responseContents = null;
        if (hasResponseBody(statusCode)) {
            responseContents = readResponseBody(connection);
        }

        HttpResponse response = new HttpResponse(statusCode, statusMessage, responseContents);

        // Only the first value of each header is kept. The null key, which HttpURLConnection uses
        // for the status line, is skipped.
        Map<String, List<String>> responseHeaders = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            if (entry.getKey() != null) {
                response.headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }

        return response;
    }
}
