/*
 * Copies the banner keys one by one onto a new AdvertItem, each guarded by a presence check before
 * getString.
 */
package com.lorvario.entity.parser;

import com.lorvario.entity.AdvertItem;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an AdvertItem from one banner object; a key that is missing leaves its field null.
 */
public class AdvertParser extends JsonParser<AdvertItem> {

	@Override
	public AdvertItem parse(JSONObject json) throws JSONException {
		AdvertItem advert = new AdvertItem();
		// type alone is guarded by hasValue rather than hasString, but it is still stored as a
		// string.
		if (hasValue(json, "type"))
			advert.type = json.getString("type");
		if (hasString(json, "imageUrl"))
			advert.imageUrl = json.getString("imageUrl");
		if (hasString(json, "packageName"))
			advert.packageName = json.getString("packageName");
		if (hasString(json, "className"))
			advert.className = json.getString("className");
		if (hasString(json, "params"))
			advert.params = json.getString("params");
		return advert;
	}
}
