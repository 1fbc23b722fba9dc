/*
 * Callback for requests that report only success or failure, with no data.
 */
package com.velrodor.tradesdk.callback;

import com.velrodor.tradesdk.base.CallbackMarker;

public interface UPGoldCallback extends CallbackMarker{
    /**
     * 请求回调
     *
     * @param response 请求结果
     */
    void onResponse(UPGoldBaseResponse response);
}
