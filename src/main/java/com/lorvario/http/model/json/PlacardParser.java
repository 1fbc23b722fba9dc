/*
 * Maps the keys content, placardTime and title onto a new Placard, setting each only when
 * hasString accepts it. An absent key leaves that field null.
 */
package com.lorvario.http.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model.Placard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告实体解析类
 */
public class PlacardParser extends JsonParser<Placard>{

	@Override
	public Placard parse(JSONObject object) throws JSONException {
	
		// A fresh Placard is made on each call, so parsed notices share no state.
		Placard placard = new Placard();
		if (hasString(object, "content")) {
			placard.setContent(object.getString("content"));
		}
		if (hasString(object, "placardTime")) {
			placard.setPlacardTime(object.getString("placardTime"));
		}
		if (hasString(object, "title")) {
			placard.setTitle(object.getString("title"));
		}
		return placard;
	}

}
