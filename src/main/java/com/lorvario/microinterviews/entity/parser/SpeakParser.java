/*
 * Builds a ColumnEntity from one speak JSON object, copying ten keys. Ids and counters pass the
 * number check and are read as long or int, and text keys pass the value check. A key that fails
 * its guard leaves that field as constructed.
 */
package com.lorvario.microinterviews.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.microinterviews.entity.ColumnEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakParser extends JsonParser<ColumnEntity> {

	@Override
	public ColumnEntity parse(JSONObject json) throws JSONException {
		ColumnEntity column = new ColumnEntity();
		if(hasNumber(json, "speakId")){
			column.speakId = json.getLong("speakId");
		}
		if(hasNumber(json, "issueId")){
			column.issueId = json.getLong("issueId");
		}
		if(hasNumber(json, "floor")){
			column.floor = json.getInt("floor");
		}
		if(hasNumber(json, "userId")){
			column.userId = json.getLong("userId");
		}
		if(hasValue(json, "content")){
			column.content = json.getString("content");
		}
		// The lowercase "headurl" key feeds the camel-case headUrl field.
		if(hasValue(json, "headurl")){
			column.headUrl = json.getString("headurl");
		}
		if(hasValue(json, "time")){
			column.time = json.getString("time");
		}
		if(hasNumber(json, "second")){
			column.second = json.getInt("second");
		}
		if(hasValue(json, "name")){
			column.name = json.getString("name");
		}
		if(hasNumber(json, "isVip")){
			column.isVip = json.getInt("isVip");
		}
		return column;
	}

}
