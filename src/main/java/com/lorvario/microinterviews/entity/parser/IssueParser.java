/*
 * Maps one issue JSON object onto a new IssueEntity, copying fifteen keys into same-named fields.
 * Numeric keys pass the number check and are read as int or long; text and flag keys pass the
 * value check. A key that fails its guard is skipped, so a partial object still yields an entity
 * with only the present fields set.
 */
package com.lorvario.microinterviews.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.microinterviews.entity.IssueEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueParser extends JsonParser<IssueEntity>{
	
	@Override
	public IssueEntity parse(JSONObject json) throws JSONException {
		IssueEntity issue = new IssueEntity();
		if(hasValue(json, "bgMusic")){
			issue.bgMusic = json.getString("bgMusic");
		}
		if(hasNumber(json, "commentNum")){
			issue.commentNum = json.getInt("commentNum");
		}
		if(hasValue(json, "guestNames")){
			issue.guestNames = json.getString("guestNames");
		}
		if(hasNumber(json, "issueId")){
			issue.issueId = json.getLong("issueId");
		}
		if(hasValue(json, "issueTitle")){
			issue.issueTitle = json.getString("issueTitle");
		}
		if(hasNumber(json, "lastUpdateTime")){
			issue.lastUpdateTime = json.getLong("lastUpdateTime");
		}
		if(hasNumber(json, "playNum")){
			issue.playNum = json.getLong("playNum");
		}
		if(hasNumber(json, "talkId")){
			issue.talkId = json.getLong("talkId");
		}
		// hasGuest goes through the value check and is read with getBoolean, so a value org.json
		// cannot coerce to a boolean throws JSONException out of parse.
		if(hasValue(json, "hasGuest")){
			issue.hasGuest = json.getBoolean("hasGuest");
		}
		if(hasValue(json, "talkLogo")){
			issue.talkLogo = json.getString("talkLogo");
		}
		if(hasNumber(json, "tjrBean")){
			issue.tjrBean = json.getInt("tjrBean");
		}
		if(hasValue(json, "time")){
			issue.time = json.getString("time");
		}
		if(hasValue(json, "lastTime")){
			issue.lastTime = json.getString("lastTime");
		}
		if(hasValue(json, "extContent")){
			issue.extContent = json.getString("extContent");
		}
		if(hasValue(json, "extType")){
			issue.extType = json.getString("extType");
		}
		return issue;
	}
}
