/*
 * Builds a CirclePrize from one JSON object. Text-like keys, probability and jf among them, are
 * copied as strings under hasValue, while the flag, sort and quantity keys are read as ints under
 * hasNumber. A failed check leaves the default.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CirclePrize;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CirclePrizeParser extends JsonParser<CirclePrize> {

	@Override
	public CirclePrize parse(JSONObject json) throws JSONException {
		CirclePrize entity = new CirclePrize();

		if (hasValue(json, "giftId")) {
			entity.giftId = json.getString("giftId");
		}

		if (hasValue(json, "giftNo")) {
			entity.giftNo = json.getString("giftNo");
		}
		if (hasValue(json, "logo")) {
			entity.logo = json.getString("logo");
		}
		if (hasValue(json, "name")) {
			entity.name = json.getString("name");
		}
		if (hasValue(json, "jf")) {
			entity.jf  = json.getString("jf");
		}
		if (hasValue(json, "tip")) {
			entity.tip = json.getString("tip");
		}
		// probability stays a string, so any numeric use needs a parse by the caller.
		if ( hasValue(json,"probability")) {
			entity.probability = json.getString("probability");
		}
		
		if (hasNumber(json, "isShow")) {
			entity.isShow = json.getInt("isShow");
		}
		if (hasNumber(json, "sort")) {
			entity.sort = json.getInt("sort");
		}
		// remain and count follow the same guarded pattern in single-line form, and a key that
		// fails the check leaves 0.
		if (hasNumber(json, "remain")) entity.remain = json.getInt("remain");
		if (hasNumber(json, "count")) entity.count = json.getInt("count");
		return entity;
	}

}
