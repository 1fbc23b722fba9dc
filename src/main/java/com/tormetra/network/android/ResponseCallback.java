package com.tormetra.network.android;

public interface ResponseCallback<T> 
{
    /**
     * Response or error may be absent, depending on the outcome.
     */
    void onResult(ApiResponse<T> response, ApiError<T> error);
}
