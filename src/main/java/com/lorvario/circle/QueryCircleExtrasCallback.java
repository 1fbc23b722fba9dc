/*
 * Fills the activity's launch extras from a JSON object: circleNum is copied as a String only when
 * JsonParamUtil reports a non-empty string for it; otherwise the extras are left untouched.
 */
package com.lorvario.circle;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

class QueryCircleExtrasCallback implements TJRBaseActionBarActivity.ActivityExtrasCallback {

	final QueryCircleResultActivity activity;

	QueryCircleExtrasCallback(QueryCircleResultActivity a) {
		activity = a;
	}
	
	@Override
	public void fillBundle(Bundle extras, JSONObject json) throws JSONException {
		if (JsonParamUtil.hasNonEmptyString(json, "circleNum")) {
			extras.putString("circleNum", json.getString("circleNum"));
		}
	}

}
