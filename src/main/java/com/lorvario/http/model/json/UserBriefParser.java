/*
 * Fills a new User from a shorter JSON form of a user record. It uses the same guarded key-by-key
 * pattern as UserParser, but reads some fields under different key names.
 */
package com.lorvario.http.model.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User的Brief属性<br>
 */
public class UserBriefParser extends JsonParser<User> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User parse(JSONObject object) throws JSONException {
		// No complaintTip, headurlLarge, isVip or vipDes keys are read here, so those User fields
		// stay as the constructor leaves them.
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
		// The brief form calls this field userName, where UserParser reads name; both end in
		// setName.
		if (hasString(object, "userName")) {
			user.setName(object.getString("userName"));
		}
		if (hasString(object, "sex")) {
			user.setSex(object.getString("sex"));
		}
		// This form uses camel-case headUrl, where UserParser reads lowercase headurl.
		if (hasString(object, "headUrl")) {
			user.setHeadurl(object.getString("headUrl"));
		}
		// openName is stored through setSelfDescription, so it lands where UserParser puts
		// selfDescription.
		if (hasString(object, "openName")) {
			user.setSelfDescription(object.getString("openName"));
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
		// friendRelationId is read with getLong, while stockAge and isFirstLogin above use getInt.
		if (hasNumber(object, "friendRelationId")) {
			user.setFriendRelationId(object.getLong("friendRelationId"));
		 }
		if (hasString(object, "tjrApiKey")) {
			user.setTjrApiKey(object.getString("tjrApiKey"));
		}
		return user;
	}
	
}
