/*
 * Copies the pro_code and exch_type string values from a JSON object into a Bundle for the buy
 * activity. Each key is copied only when hasNonEmptyString accepts it, so an absent or empty key
 * leaves the bundle without that entry.
 */
package com.lorvario.upgold;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BuyExtrasBuilder implements TJRBaseActionBarActivity.ActivityExtrasCallback {
    final UPGoldBuyActivity activity;

    BuyExtrasBuilder(UPGoldBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fillBundle(Bundle bundle, JSONObject jsonObject) throws JSONException {
        if (JsonParamUtil.hasNonEmptyString(jsonObject, "pro_code")) {
            bundle.putString("pro_code", jsonObject.getString("pro_code"));
        }
        if (JsonParamUtil.hasNonEmptyString(jsonObject, "exch_type")) {
            bundle.putString("exch_type", jsonObject.getString("exch_type"));
        }
    }
}
