/*
 * Sends an HttpRequest as a POST over HttpURLConnection and builds an HttpResponse from the
 * status, message, headers and body. send configures the connection, writes any body, reads the
 * status, and only then reads the body from the input or error stream. Bodies are collected
 * through buffers from a pool owned by this sender.
 */
package com.tormetra.network.android;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Http 请求发送器。 仅发送POST请求。
 */
public final class HttpRequestSender
{
    private final SSLSocketFactory  sslSocketFactory;
    private final HostnameVerifier  hostnameVerifier;
    private final BufferPool        bufferPool;

    public HttpRequestSender(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier)
    {
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        bufferPool = new BufferPool(4096);
    }

    private HttpURLConnection createConnection(URL url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    private HttpURLConnection openConnection(URL url, int timeout) throws IOException
    {
        HttpURLConnection connection = createConnection(url);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // Chunk length 0 selects the default chunk size, so the body streams without a fixed
        // length.
        connection.setChunkedStreamingMode(0);
        // The custom TLS socket factory and hostname verifier apply only to https URLs and only
        // when given; otherwise the connection keeps its defaults.
        if ("https".equals(url.getProtocol()))
        {
            if (sslSocketFactory != null)
            {
                ((HttpsURLConnection)connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null)
            {
                ((HttpsURLConnection)connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        return connection;
    }

    /**
     * Informational (1xx), 204 and 304 responses carry no body, so send skips reading and passes a
     * null body.
     */
    private static boolean hasResponseBody(final int responseCode)
    {
        return (responseCode < 100 || responseCode >= 200)
               && responseCode != 204
               && responseCode != 304;
    }

    private byte[] readResponseBody(final HttpURLConnection connection) throws IOException
    {
        InputStream inputStream = null;
        try
        {
            inputStream = connection.getInputStream();
        }
        catch (IOException e)
        {
            // getInputStream throws for error statuses, so the error stream is tried in its place.
            inputStream = connection.getErrorStream();
            if (inputStream == null)
            {
                // An error status with an empty body still yields a response with that status.
                if (connection.getResponseCode() >= 400)
                {
                    return new byte[0];
                }
                // No stream and a status under 400 means the failure was not an HTTP error status,
                // so the original exception is rethrown.
                throw e;
            }
        }
        // Content length is -1 when unknown; the output stream then starts at its 256-byte floor
        // and grows as needed.
        final int contentLength = connection.getContentLength();
        final PooledByteArrayOutputStream outputStream = new PooledByteArrayOutputStream(bufferPool, contentLength);
        byte[] buffer = bufferPool.acquire(2048);
        try
        {
            int count;
            while ((count = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        }
        finally
        {
            // The input stream is closed and both pooled arrays go back even when reading fails.
            StreamUtils.closeQuietly(inputStream);
            bufferPool.release(buffer);
            outputStream.close();
        }
    }

    /**
     * 发送Http Post请求。
     * @param request  将要发送的请求
     * @return 返回的响应
     * @throws IOException 如果调用网络请求API发生IO异常
     */
    public HttpResponse send(final HttpRequest request) throws IOException
    {
        final String url = request.url;
        final Map<String, String> headers = request.headers;
        final String contentType = request.contentType;
        final byte[] body = request.body;
        URL parsedUrl;
        try
        {
            parsedUrl = new URL(url);
        }
        catch (Exception e)
        {
            throw new IOException("Could not parse url: " + url + ".");
        }
        HttpURLConnection connection = openConnection(parsedUrl, request.timeout);
        // Headers are set before the method and body, since a connection accepts request
        // properties only before it connects.
        for (String name : headers.keySet())
        {
            connection.addRequestProperty(name, headers.get(name));
        }
        connection.setRequestMethod("POST");
        // Content-Type is sent only with a non-empty body; a null or empty body sends no output at
        // all.
        if (body != null && body.length > 0)
        {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", contentType);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(body);
            dataOutputStream.close();
        }
        // Reading the status completes the request; -1 means the response was not valid HTTP.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1)
        {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        String responseMessage = connection.getResponseMessage();

        byte[] responseContent = hasResponseBody(responseCode) ? readResponseBody(connection) : null;
        HttpResponse httpResponse = new HttpResponse(responseCode, responseMessage, responseContent);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
        {
            // The null key holds the status line and is skipped; for repeated headers only the
            // first value is kept.
            if (header.getKey() != null)
            {
                httpResponse.headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        return httpResponse;
    }
}
