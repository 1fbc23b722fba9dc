/*
 * Checks that JSON fields hold usable strings, and copies selected fields from a JSON params
 * string back into an Android Bundle.
 */
package com.lorvario.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamUtil {
	/**
	 * True only when the object and the name are non-null and the field exists, is not JSON null
	 * and reads as a non-empty string.
	 */
	public static boolean hasNonEmptyString(JSONObject jsonObject,
			String fieldName) throws JSONException {
		return (jsonObject != null && fieldName != null
				&& jsonObject.has(fieldName) && !jsonObject.isNull(fieldName)
				&& jsonObject.getString(fieldName) != null && !"".equals(jsonObject.getString(fieldName)));
	}

	/**
	 * Adds a whole-string match of minus signs, digits and capital E in any order: -3 and 12 pass,
	 * 3.0 fails.
	 */
	public static boolean hasIntString(JSONObject jsonObject, String fieldName)
			throws JSONException {
		return (jsonObject != null && fieldName != null
				&& jsonObject.has(fieldName) && !jsonObject.isNull(fieldName)
				&& jsonObject.getString(fieldName) != null
				&& !"".equals(jsonObject.getString(fieldName)) && jsonObject
					.getString(fieldName).matches("[-0-9E]+$"));
	}

	/**
	 * Allows one optional leading minus, then digits, dots and capital E: -1.5 passes, while 1e3
	 * fails on the lowercase e.
	 */
	public static boolean hasNumberString(JSONObject jsonObject,
			String fieldName) throws JSONException {
		return (jsonObject != null && fieldName != null
				&& jsonObject.has(fieldName) && !jsonObject.isNull(fieldName)
				&& jsonObject.getString(fieldName) != null && !"".equals(jsonObject.getString(fieldName)) && jsonObject.getString(fieldName).matches("[-]?[0-9.E]+$"));
	}
	
	
	/**
	 * 将之前json的参数转成的 bundle 尝试还原自己需要的参数
	 * 
	 * @param b
	 *            以bundle形式带进来的参数
	 */

	public static void restoreParams(Bundle b) {
		// Any exception, whether from parsing params or from getInt on a string that passed
		// hasIntString, ends the copy silently, so keys after the failing one are not added.
		try {
			if (b != null) {
				if (b.containsKey("params")) {
					JSONObject jobj = new JSONObject(b.getString("params"));
					if (JsonParamUtil.hasNonEmptyString(jobj, "stockName")) {
						b.putString("stockName", jobj.getString("stockName"));
					}
					if (JsonParamUtil.hasNonEmptyString(jobj, "fullcode")) {
						b.putString("fullcode", jobj.getString("fullcode"));
					}
					if (JsonParamUtil.hasIntString(jobj, "backInt")) {
						// backInt is stored under its own key as an int.
						b.putInt("backInt", jobj.getInt("backInt"));
					}
					if (JsonParamUtil.hasIntString(jobj, "StockScrollPage")) {
						b.putInt("StockScrollPage",
								jobj.getInt("StockScrollPage"));
					}
					if (JsonParamUtil.hasIntString(jobj, "volumeType")) {
						b.putInt("volumeType", jobj.getInt("volumeType"));
					}
					if (JsonParamUtil.hasIntString(jobj,
							"quotationStockF10Index")) {
						b.putInt("quotationStockF10Index",
								jobj.getInt("quotationStockF10Index"));
					}
				}
			}
		} catch (Exception ex) {
		}
	}
}
