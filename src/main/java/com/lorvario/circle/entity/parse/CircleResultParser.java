/*
 * Reads a generic result: code as an int, msg as a string and success as a boolean, each only when
 * its check passes.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleResult;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleResultParser extends JsonParser<CircleResult> {

	@Override
	public CircleResult parse(JSONObject json) throws JSONException {
		CircleResult result = new CircleResult();
		
		if (hasNumber(json, "code")) {
			result.code = json.getInt("code");
		}

		if (hasValue(json, "msg")) {
			result.msg = json.getString("msg");
		}
		
		// If the success check fails, the field stays false. Such a payload reads as a failure
		// whatever its code is.
		if (hasValue(json, "success")) {
			result.success = json.getBoolean("success");
		}


		
		return result;
	}

}
