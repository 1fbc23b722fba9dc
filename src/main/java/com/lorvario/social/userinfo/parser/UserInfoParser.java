/*
 * Builds a UserInfo from JSON, filling nickname from either the nickname or the screen_name key.
 */
package com.lorvario.social.userinfo.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.social.userinfo.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息解析器
 *
 */
public class UserInfoParser extends JsonParser<UserInfo> {

	/* 
	 * @see com.lorvario.http.model2.JsonParser#parse(org.json.JSONObject)
	 */
	@Override
	public UserInfo parse(JSONObject json) throws JSONException {
		UserInfo userInfo=new UserInfo();
		if(hasValue(json, "nickname")){
			userInfo.nickname=json.get("nickname").toString();
		}
		// This key is checked second, so screen_name wins when both keys have a value; with
		// neither, nickname stays null.
		if(hasValue(json, "screen_name")){
			userInfo.nickname=json.get("screen_name").toString();
		}
		return userInfo;
	}

}
