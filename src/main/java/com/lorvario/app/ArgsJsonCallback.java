/*
 * Copies the optional "mjneedinstall" and "componentId" values from a JSON argument object into a
 * launch Bundle, which OneAppActivity.onCreate checks once parseParams has run.
 */
package com.lorvario.app;

import android.os.Bundle;
import android.util.Log;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ArgsJsonCallback implements TJRBaseActionBarActivity.ActivityExtrasCallback {
	final OneAppActivity activity;
	
	ArgsJsonCallback(OneAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void fillBundle(Bundle bundle, JSONObject data)
			throws JSONException {
		AppUtils.logMessage(Log.VERBOSE, "jsonObject is " + data.toString());
		// Each key is copied only when JsonParamUtil reports a non-empty value for it. getBoolean
		// and getLong then convert that value and throw JSONException if it can't be read as that
		// type.
		if (JsonParamUtil.hasNonEmptyString(data, "mjneedinstall")) {
			bundle.putBoolean("mjneedinstall", data.getBoolean("mjneedinstall"));
		}
		if (JsonParamUtil.hasNonEmptyString(data, "componentId")) {
			bundle.putLong("componentId", data.getLong("componentId"));
		}
	}

}
