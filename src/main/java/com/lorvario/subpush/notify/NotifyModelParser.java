/*
 * Builds a NotifyModel from a push JSON object, copying each known key only when the JsonParser
 * type check accepts it, so absent keys leave the default 0 or null.
 */
package com.lorvario.subpush.notify;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class NotifyModelParser extends JsonParser<NotifyModel> {

	@Override
	public NotifyModel parse(JSONObject jo) throws JSONException {
		NotifyModel model = new NotifyModel();
		if (hasNumber(jo, "pid")) {
			model.setPid(jo.getInt("pid"));
		}
		if (hasString(jo, "head")) {
			model.setHead(jo.getString("head"));
		}
		if (hasString(jo, "body")) {
			model.setBody(jo.getString("body"));
		}
		// Short keys map to longer fields here: "t" fills type and "p" fills params.
		if (hasString(jo, "t")) {
			model.setType(jo.getString("t"));
		}
		if (hasString(jo, "pkg")) {
			model.setPkg(jo.getString("pkg"));
		}
		if (hasString(jo, "cls")) {
			model.setCls(jo.getString("cls"));
		}
		if (hasString(jo, "p")) {
			model.setParams(jo.getString("p"));
		}
		if (hasNumber(jo, "time")) {
			model.setTime(jo.getLong("time"));
		}

		return model;
	}

}
