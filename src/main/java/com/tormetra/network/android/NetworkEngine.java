/*
 * Runs Request objects against HTTP endpoints, either on the caller's thread through execute() or
 * on two background worker threads fed from a bounded queue through send() and submitAsync(). Each
 * run resolves the address, adds a scheme, encodes the request into a WUP packet through one
 * shared buffer, posts it with GUID and XUA headers, decodes and checks the reply, and wraps the
 * outcome in a Response, turning every exception into an error response. A failed run reports the
 * address it used back to TAFManager. The single instance is created lazily under the class lock.
 */
package com.tormetra.network.android;

import android.content.Context;

import java.nio.Buffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Wrapper of non-blocking and asynchronous performance functions
 *
 */
public final class NetworkEngine {

    private static NetworkEngine instance;
    /**
     * Pairs a queued request with its callback, which may be null.
     */
    class QueuedRequest {
        final Request request;
        final ResponseCallback callback;

        public QueuedRequest(Request request, ResponseCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    class WorkerThread extends Thread {
        public WorkerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Loops forever; an interrupt while waiting is ignored and the thread goes back to
            // waiting, so the workers never stop.
            for (;;) {
                QueuedRequest queuedRequest;
                try {
                    queuedRequest = queue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                Response response = performRequest(queuedRequest.request);
                if (queuedRequest.callback != null) {
                    // The callback runs on this worker thread, not on the thread that queued the
                    // request.
                    queuedRequest.callback.onResult(queuedRequest.request, response);
                }
            }
        }
    }

    boolean secure = false;

    final Context context;
    final HttpRequestSender httpClient;

    final BlockingQueue<QueuedRequest> queue;
    final WorkerThread[] threads;

    /**
     * One encoder shared by all threads; every use must hold its lock.
     */
    static final com.tormetra.jce.codec.JceOutputStream sharedBuffer = new com.tormetra.jce.codec.JceOutputStream(2048);

    private NetworkEngine(Context context) {
        this.context = context.getApplicationContext();
        httpClient = createHttpClient();

        // At most 256 waiting requests; submitAsync uses add(), which throws IllegalStateException
        // when the queue is full instead of blocking.
        queue = new LinkedBlockingQueue<QueuedRequest>(256);
        threads = new WorkerThread[2];
        for (int i = 0; i < threads.length; i++) {
            // Workers start only after httpClient and secure have been set, so they never see them
            // unset.
            threads[i] = new WorkerThread("TAFNetworkThread#" + i);
            threads[i].start();
        }
    }

    /**
     * Create Http client
     *
     * @return http client object.
     */
    private HttpRequestSender createHttpClient() {
        HttpRequestSender client = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null arguments make the context use the platform's default key managers, trust
            // managers and random source.
            sslContext.init(null, null, null);
            client = new HttpRequestSender(sslContext.getSocketFactory(), HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Throwable e) {}
        if (client != null) {
            secure = true;
        } else {
            client = new HttpRequestSender(null, null);
        }
        return client;
    }

    public static synchronized NetworkEngine getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkEngine(context);
        }
        return instance;
    }

    /* package */ com.tormetra.wup.WupPacket parseHttpResponse(HttpResponse response) throws Exception {
        // Checks run in order: HTTP status, non-empty body, then the packet's own result code; the
        // first to fail throws, so a WUP result code of 3 gives "WUP error: 3".
        if (!response.isSuccessful()) {
            throw new Exception("Server error: " + response.code);
        }
        if (response.body == null || response.body.length == 0) {
            throw new Exception("Empty Http response data");
        }
        com.tormetra.wup.WupPacket cResp = com.tormetra.wup.WupPacket.decode(response.body);
        if (cResp.getResultCode() != 0) {
            throw new Exception("WUP error: " + cResp.getResultCode());
        }
        return cResp;
    }

    /* package */ com.tormetra.wup.WupPacket sendWupRequest(String address, int timeout, com.tormetra.wup.WupPacket cRequest, String xguid, String xxua) throws Exception {
        byte[] bytes;
        synchronized (sharedBuffer) {
            ((Buffer) sharedBuffer.getBuffer()).clear();
            bytes = cRequest.encode(sharedBuffer);
        }
        HttpRequest httpRequest = new HttpRequest(address, "application/octet-stream", bytes, timeout);
        httpRequest.headers.put("X-GUID", xguid);
        httpRequest.headers.put("X-XUA", xxua);
        return parseHttpResponse(httpClient.send(httpRequest));
    }

    public void send(Request request, ResponseCallback callback) {
        submitAsync(request, callback);
    }

    public Response execute(Request request) {
        return performRequest(request);
    }

    /**
     * OFF-THREAD ONLY.
     * Execute a request once
     */
    /* package */ Response executeRequest(Request request, String address, int timeout, String guid, String xua) {
        com.tormetra.wup.WupPacket cRequest = new com.tormetra.wup.WupPacket(request.getServantName(), request.getFuncName());
        // Build, send and parse share one try, so any Throwable from any step becomes an error
        // response and this method never throws.
        try {
            request.buildRequest(cRequest);
            com.tormetra.wup.WupPacket cResponse = sendWupRequest(address, timeout, cRequest, guid, xua);
            Object data = request.parseResponse(cResponse);
            return Response.of(data);
        } catch (Throwable e) {
            return Response.ofError(e);
        }
    }

    /**
     * Push a request into queue.
     * All request pushed by this method will be finally executed in the internal thread.
     */
    public void submitAsync(Request request, ResponseCallback callback) {
        queue.add(new QueuedRequest(request, callback));
    }

    /**
     * OFF THREAD ONLY.
     * Perform request.
     *
     * @return A response.
     */
    /* package */ Response performRequest(Request request) {
        String address = request.getAddress();
        if (address == null) {
            // With no explicit address, one is looked up by servant name, passing the same 1 that
            // addressFailed receives below.
            address = com.tormetra.network.android.TAFManager.getAddressByServant(context, 1, request.getServantName());
        }
        String url;
        if (address != null && !HexUtils.startsWithIgnoreCase(address, "http://") && !HexUtils.startsWithIgnoreCase(address, "https://")) {
            url = (secure ? "https://" : "http://") + address;
        } else {
            url = address;
        }

        TafLogger.getInstance(context).logDebug("performRequest to address: %s", url);

        int timeout = request.getTimeout();
        // Only negative timeouts fall back to 30000 ms, which covers the -1 default of Request; 0
        // is passed on unchanged.
        if (timeout < 0) {
            timeout = 30000;
        }

        Response response = executeRequest(request, url, timeout, com.tormetra.network.android.TAFManager.getGUIDString(context), com.tormetra.network.android.TAFManager.getXUA(context));

        // Any unsuccessful response, including one whose parsed data is null, marks the address as
        // failed, and the address reported is the one from before the scheme was added.
        if (!response.isSuccess() && address != null) {
            com.tormetra.network.android.TAFManager.addressFailed(context, 1, address);
        }

        return response;
    }

}
