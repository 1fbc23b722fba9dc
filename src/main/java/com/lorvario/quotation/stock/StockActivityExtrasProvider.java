/*
 * Copies the "stockName" and "fullcode" entries of a JSON object into an activity's extras Bundle,
 * each only when JsonParamUtil reports it as a non-empty string, so missing or empty keys never
 * reach the Bundle.
 */
package com.lorvario.quotation.stock;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

class StockActivityExtrasProvider implements TJRBaseActionBarActivity.ActivityExtrasCallback {
    final StockActivity activity;

    StockActivityExtrasProvider(StockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fillBundle(Bundle extras, JSONObject json) throws JSONException {
        // A JSONException from getString is not caught here and propagates to whoever calls
        // fillBundle.
        if (JsonParamUtil.hasNonEmptyString(json, "stockName")) {
            extras.putString("stockName", json.getString("stockName"));
        }

        if (JsonParamUtil.hasNonEmptyString(json, "fullcode")) {
            extras.putString("fullcode", json.getString("fullcode"));
        }
    }
}
