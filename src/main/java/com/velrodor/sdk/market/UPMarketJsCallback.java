package com.velrodor.sdk.market;

/**
 * A market callback that only wants the first quote of the answer (null when there is none).
 */
public abstract class UPMarketJsCallback implements UPMarketCallback {

    public abstract void onRsponse(UPMarketData data);

    @Override
    public void onResponse(UPMarketResponse response) {
        onRsponse(response.getData());
    }
}
