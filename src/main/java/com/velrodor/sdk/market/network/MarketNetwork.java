/*
 * Front end for market requests: send checks connectivity and hands each request to a
 * RequestExecutor. Results come back through this object, which forwards them to the caller's
 * ResultCallback. Both onFailure and onSuccess do nothing when that callback is null. A
 * SocketConnection is also built with this object as its callback.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;

import com.tormetra.network.android.Request;
import com.tormetra.network.android.Response;
import com.velrodor.sdk.a.network.NetworkUtils;

/**
 * 行情网络请求类
 */
public final class MarketNetwork implements ChannelCallback {
    private final ResultCallback callback;
    private final Context context;
    private final RequestExecutor requestExecutor;
    private final SocketConnection socketConnection;

    public MarketNetwork(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.callback = resultCallback;
        this.socketConnection = new SocketConnection(this.context, this);
        this.requestExecutor = new RequestExecutor(this.context, this);
    }

    public void send(Request request) {
        // With no network the request is never queued and fails at once with code -2, on the
        // calling thread.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            onFailure(request, -2, null);
        } else {
            requestExecutor.send(request);
        }
    }

    @Override
    public void cancel(Request request) {
    }

    @Override
    public void onFailure(Request request, int errorCode, Throwable throwable) {
        if (callback != null) {
            callback.onFailure(request, errorCode, throwable);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A response that is null or not successful is turned into a failure with code -4,
        // carrying the response's error when a response exists.
        if (response == null || !response.isSuccess()) {
            if (callback != null) {
                callback.onFailure(request, -4, response != null ? response.error : null);
            }
        } else {
            if (callback != null) {
                callback.onSuccess(request, response);
            }
        }
    }
}
