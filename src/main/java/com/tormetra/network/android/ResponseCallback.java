package com.tormetra.network.android;

public interface ResponseCallback<T> 
{
    /**
     * Called on the engine's worker thread; the response holds the data or the error.
     */
    void onResult(Request<T> request, Response<T> response);
}
