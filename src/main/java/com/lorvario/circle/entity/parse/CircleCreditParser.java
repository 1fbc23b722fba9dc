/*
 * Fills a CircleCredit from one JSON object, setting each field only when its check passes. A
 * missing count therefore reads as 0 and a missing string as null.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleCredit;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleCreditParser extends JsonParser<CircleCredit> {

	@Override
	public CircleCredit parse(JSONObject json) throws JSONException {
		CircleCredit entity = new CircleCredit();

		if (hasValue(json, "circleNum")) {
			entity.circleNum = json.getString("circleNum");
		}

		if (hasNumber(json, "badCount")) {
			entity.badCount = json.getInt("badCount");
		}

		if (hasNumber(json, "goodCount")) {
			entity.goodCount = json.getInt("goodCount");
		}

		if(hasNumber(json,"midCount")){
			entity.midCount = json.getInt("midCount");
		}

		// credit is read as a string, not a number, to match the String field.
		if(hasValue(json,"credit")){
			entity.credit = json.getString("credit");
		}

		return entity;
	}

}
