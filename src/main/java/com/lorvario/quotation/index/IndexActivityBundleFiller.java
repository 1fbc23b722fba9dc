/*
 * Copies the stock name and full code from a JSON object into a Bundle, serving as IndexActivity's
 * extras callback for the base action bar activity.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将JSON中的股票名称和代码填充到Bundle
 */
class IndexActivityBundleFiller implements TJRBaseActionBarActivity.ActivityExtrasCallback {
	final IndexActivity activity;

	IndexActivityBundleFiller(IndexActivity host) {
		activity = host;
	}

	/**
	 * 载入信息到bundle
	 * 
	 * @param bundle
	 * @param jsonPressance
	 */
	@Override
	public void fillBundle(Bundle bundle, JSONObject jsonPressance) throws JSONException {
		// Each key is copied only when JsonParamUtil reports a non-empty string, so a missing or
		// empty value leaves that key out of the Bundle instead of storing a blank.
		if (JsonParamUtil.hasNonEmptyString(jsonPressance, "stockName"))
			bundle.putString("stockName", jsonPressance.getString("stockName"));
		if (JsonParamUtil.hasNonEmptyString(jsonPressance, "fullcode"))
			bundle.putString("fullcode", jsonPressance.getString("fullcode"));
	}
}
