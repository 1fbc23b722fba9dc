/*
 * Splits one market response into two hooks: a successful response hands getData() to the abstract
 * onRsponse, and any other ends in onFail.
 */
package com.velrodor.sdk.market;

/**
 * A market callback that only wants the first quote of the answer (null when there is none); a
 * failed request goes to onFail instead.
 */
public abstract class UPMarketJsCallback implements UPMarketCallback {

    public abstract void onRsponse(UPMarketData data);

    /** The request failed; there is no exception to hand on, so it is null. */
    public void onFail(Exception e) {
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            onRsponse(response.getData());
        } else {
            // onFail is empty by default, so without an override a failed response is dropped
            // silently.
            onFail(null);
        }
    }
}
