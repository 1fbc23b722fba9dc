/*
 * Callback for requests that deliver a typed result along with the error status.
 */
package com.velrodor.tradesdk.callback;

import com.velrodor.tradesdk.base.CallbackMarker;

public interface UPGoldDataCallback<T> extends CallbackMarker{
    /**
     * 请求回调
     *
     * @param response 请求结果
     */
    void onResponse(UPGoldResponse<T> response);
}
