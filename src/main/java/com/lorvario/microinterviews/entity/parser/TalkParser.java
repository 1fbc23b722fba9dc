/*
 * Converts talk JSON into TalkEntity objects. parse fills one entity from guarded keys, and
 * parseList runs parse over each element of an array to build a ResultList.
 */
package com.lorvario.microinterviews.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.microinterviews.entity.TalkEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkParser extends JsonParser<TalkEntity>{

	@Override
	public TalkEntity parse(JSONObject json) throws JSONException {
		TalkEntity talk = new TalkEntity();
		if(hasNumber(json, "hostId")){
			talk.hostId = json.getLong("hostId");
		}
		if(hasValue(json, "talkName")){
			talk.talkName = json.getString("talkName");
		}
		if(hasNumber(json, "orderNum")){
			talk.orderNum = json.getInt("orderNum");
		}
		if(hasNumber(json, "isVip")){
			talk.isVip = json.getInt("isVip");
		}
		if(hasValue(json, "talkDesc")){
			talk.talkDesc = json.getString("talkDesc");
		}
		if(hasNumber(json, "talkId")){
			talk.talkId = json.getString("talkId");
		}
		if(hasValue(json, "talkLogo")){
			talk.talkLogo = json.getString("talkLogo");
		}
		if(hasValue(json, "talkName")){
			talk.talkName = json.getString("talkName");
		}
		if(hasValue(json, "lastUpdateTime")){
			talk.lastUpdateTime = json.getString("lastUpdateTime");
		}
		if(hasValue(json, "name")){
			talk.userName = json.getString("name");
		}
		if(hasNumber(json, "newCount")){
			talk.newCount = json.getInt("newCount");
		}
		if(hasNumber(json, "tjrBean")){
			talk.tjrBean = json.getInt("tjrBean");
		}
		if(hasNumber(json, "playNum")){
			talk.playNum = json.getInt("playNum");
		}
		if(hasNumber(json, "userId")){
			talk.userId = json.getLong("userId");
		}
		return talk;
	}
	public ResultList<TalkEntity> parseList(JSONArray array) throws JSONException {
		ResultList<TalkEntity> talks = null;
		// A null or empty array returns null rather than an empty list, so callers must null-check
		// the result before reading its size.
		if(array == null || array.length() <= 0){
			return null;
		}
		talks = new ResultList<TalkEntity>();
		// Elements are parsed in index order, so item 0 of the list is item 0 of the array. A
		// non-object element makes getJSONObject throw, and the whole call fails with no partial
		// list.
		for(int i = 0; i < array.length(); i++){
			TalkEntity talk = parse(array.getJSONObject(i));
			talks.add(talk);
		}
		return talks;
	}
}
