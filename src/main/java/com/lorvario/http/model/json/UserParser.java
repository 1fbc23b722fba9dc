/*
 * Builds a full User from one JSON object. Each recognised key is copied through its setter only
 * after hasNumber or hasString accepts it; a key that is absent leaves the field as new User() set
 * it. It covers the fields UserBriefParser reads, under the names name, headurl and
 * selfDescription in place of userName, headUrl and openName. It also reads complaintTip,
 * headurlLarge, isVip and vipDes.
 */
package com.lorvario.http.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends JsonParser<User> {

	@Override
	public User parse(JSONObject object) throws JSONException {
		// Example: {"userId":7,"name":"x"} sets the id to 7 and the name to x, and leaves every
		// other field alone.
		User user = new User();
		if (hasNumber(object, "userId")) {
			user.setUserId(object.getLong("userId"));
		}
		if (hasString(object, "userAccount")) {
			user.setUserAccount(object.getString("userAccount"));
		}
		if(hasString(object, "type")) {
			user.setType(object.getString("type"));
		}
		if (hasString(object, "name")) {
			user.setName(object.getString("name"));
		}
		if (hasString(object, "complaintTip")) {
			user.setComplaintTip(object.getString("complaintTip"));
		}
		if (hasString(object, "sex")) {
			user.setSex(object.getString("sex"));
		}
		if (hasString(object, "headurl")) {
			user.setHeadurl(object.getString("headurl"));
		}
		if (hasString(object, "headurlLarge")) {
			user.setHeadurlLarge(object.getString("headurlLarge"));
		}
		if (hasString(object, "selfDescription")) {
			user.setSelfDescription(object.getString("selfDescription"));
		}
		if (hasString(object, "purview")) {
			user.setPurview(object.getString("purview"));
		}
		if (hasString(object, "birthday")) {
			user.setBirthday(object.getString("birthday"));
		}
		if (hasString(object, "profession")) {
			user.setProfession(object.getString("profession"));
		}
		if (hasString(object, "address")) {
			user.setAddress(object.getString("address"));
		}
		if (hasString(object, "investmentStyle")) {
			user.setInvestmentStyle(object.getString("investmentStyle"));
		}
		if (hasNumber(object, "stockAge")) {
			user.setStockAge(object.getInt("stockAge"));
		}
		if (hasNumber(object, "isFirstLogin")) {
			user.setIsFirstLogin(object.getInt("isFirstLogin"));
		}
		// The id is read with getLong, unlike the int counters around it.
		if (hasNumber(object, "friendRelationId")) {
			user.setFriendRelationId(object.getLong("friendRelationId"));
		 }
		if (hasString(object, "tjrApiKey")) {
			user.setTjrApiKey(object.getString("tjrApiKey"));
		}
		if (hasNumber(object, "isVip")) {
			user.setIsVip(object.getInt("isVip"));
		}
		// The JSON key is vipDes while the setter is setVipDesc; the key must stay vipDes for this
		// branch to run.
		if (hasString(object, "vipDes")) {
			user.setVipDesc(object.getString("vipDes"));
		}
		return user;
	}
}
