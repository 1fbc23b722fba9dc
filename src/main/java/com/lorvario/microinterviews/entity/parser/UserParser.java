/*
 * Fills one FriendEntity from a user JSON object, copying eleven keys whose names match the
 * fields, except "headurl", which feeds headUrl. isVip is read as int and every other numeric key
 * as long after the number check. name and headurl need only the value check, and any key that
 * fails its guard is skipped.
 */
package com.lorvario.microinterviews.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.microinterviews.entity.FriendEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends JsonParser<FriendEntity>{

	@Override
	public FriendEntity parse(JSONObject json) throws JSONException {
		FriendEntity friend = new FriendEntity();
		if(hasNumber(json, "userId")){
			friend.userId = json.getLong("userId");
		}
		
		if(hasNumber(json, "isVip")){
			friend.isVip = json.getInt("isVip");
		}
		if(hasValue(json, "name")){
			friend.name = json.getString("name");
		}
		if(hasValue(json, "headurl")){
			friend.headUrl = json.getString("headurl");
		}
		if(hasNumber(json, "issueId")){
			friend.issueId = json.getLong("issueId");
		}
		if(hasNumber(json, "listenId")){
			friend.listenId = json.getLong("listenId");
		}
		if(hasNumber(json, "talkId")){
			friend.talkId = json.getLong("talkId");
		}
		if(hasNumber(json, "orderId")){
			friend.orderId = json.getLong("orderId");
		}
		if(hasNumber(json, "updateTime")){
			friend.updateTime = json.getLong("updateTime");
		}
		if(hasNumber(json, "tjrBean")){
			friend.tjrBean = json.getLong("tjrBean");
		}
		if(hasNumber(json, "arewardId")){
			friend.arewardId = json.getLong("arewardId");
		}
		return friend;
	}

}
