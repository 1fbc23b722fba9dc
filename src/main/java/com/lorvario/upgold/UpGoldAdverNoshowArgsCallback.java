/*
 * Fills the extras for UpGoldAdverNoshowActivity from an advert's JSON. Only keys present in the
 * JSON are copied, so a missing key stays absent from the bundle instead of taking a default.
 */
package com.lorvario.upgold;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the advert's "params" (type, product_type, isToPay) into the extras the screen reads.
 */
class UpGoldAdverNoshowArgsCallback implements TJRBaseActionBarActivity.ActivityExtrasCallback {
    final UpGoldAdverNoshowActivity activity;

    UpGoldAdverNoshowArgsCallback(UpGoldAdverNoshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fillBundle(Bundle bundle, JSONObject json) throws JSONException {
        // A value present but unreadable as an int throws JSONException, which fillBundle passes
        // on to its caller.
        if (json.has("type")) {
            bundle.putInt("type", json.getInt("type"));
        }
        if (json.has("product_type")) {
            bundle.putInt("product_type", json.getInt("product_type"));
        }
        if (json.has("isToPay")) {
            bundle.putBoolean("isToPay", json.getBoolean("isToPay"));
        }
    }
}
