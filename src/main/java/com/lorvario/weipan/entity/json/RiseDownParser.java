/*
 * Reads a price-limit pair into WeipanPriceRange, with rise going into min and down into max.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanPriceRange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RiseDownParser
 * @Description: 涨跌停限制
 */
public class RiseDownParser extends JsonParser<WeipanPriceRange> {

	@Override
	public WeipanPriceRange parse(JSONObject json) throws JSONException {
		WeipanPriceRange entity = new WeipanPriceRange();
		if (hasString(json, "rise")) {
			// getDouble parses a numeric string, so "10.5" gives 10.5; non-numeric text throws
			// JSONException.
			entity.min = json.getDouble("rise");
		}
		if (hasString(json, "down")) {
			entity.max = json.getDouble("down");
		}
		return entity;
	}
}
