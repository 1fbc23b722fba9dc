/*
 * Builds a FriendSummary from one JSON object. Each known key is copied into the matching field
 * only when the inherited hasNumber or hasKey check passes, so an absent key leaves that field at
 * its default.
 */
package com.zenribex.friend.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.http.model2.JsonParser;

public class FriendMessageParser extends JsonParser<FriendSummary> {
	
	public FriendSummary parseMessage(JSONObject object) throws JSONException {
		FriendSummary friend = new FriendSummary();

		if (hasNumber(object, "recordId")) {
			friend.recordId = object.getLong("recordId");
		}

		if (hasNumber(object, "userId")) {
			friend.userId = object.getLong("userId");
		}
		
		if (hasKey(object, "userName")) {
			friend.userName = object.getString("userName");
		}
		
		if (hasKey(object, "headurl")) {
			friend.headurl = object.getString("headurl");
		}
		
		if (hasKey(object, "headurlLarge")) {
			friend.headurlLarge = object.getString("headurlLarge");
		}
		
		if (hasNumber(object, "isVip")) {
			friend.isVip = object.getInt("isVip");
		}
		
		// status is checked only with hasKey but read with getInt, so a value that JSONObject
		// cannot convert to an int makes this method throw JSONException.
		if (hasKey(object, "status")) {
			friend.status = object.getInt("status");
		}
		
		if (hasKey(object, "desc")) {
			friend.desc = object.getString("desc");
		}

		 if (hasKey(object, "content")) {
				friend.content = object.getString("content");
		}

		 if (hasNumber(object, "updateTime")) {
			 friend.updateTime = object.getLong("updateTime");
		 }

		 if (hasNumber(object, "action")) {
			 friend.action = object.getInt("action");
		 }

		 if (hasKey(object, "selfDescription")) {
			 friend.selfDescription = object.getString("selfDescription");
		 }
		return friend;
	}
	
}
