/*
 * Builds one IssueSummary from a JSON object by copying six keys into same-named fields. Each key
 * is read only when its guard helper accepts it, so a missing key leaves that field at whatever a
 * new IssueSummary starts with.
 */
package com.lorvario.microinterviews.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.microinterviews.entity.IssueSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentParser extends JsonParser<IssueSummary>{
	@Override
	public IssueSummary parse(JSONObject json) throws JSONException {
		IssueSummary issueattach = new IssueSummary();
		if(hasNumber(json, "attachId")){
			issueattach.attachId = json.getLong("attachId");
		}
		if(hasValue(json, "content")){
			issueattach.content = json.getString("content");
		}
		if(hasNumber(json, "issueId")){
			issueattach.issueId = json.getLong("issueId");
		}
		if(hasNumber(json, "updateTime")){
			issueattach.updateTime = json.getLong("updateTime");
		}
		if(hasNumber(json, "floor")){
			issueattach.floor = json.getInt("floor");
		}
		if(hasNumber(json, "userId")){
			issueattach.userId = json.getLong("userId");
		}
		return issueattach;
	}
}
