/*
 * Turns one JSON object into a SquareMyMsg. It makes the same inherited-field reads as
 * SquareMyCommentParser, without userChildItem, plus msgType and squareId. A key that fails
 * hasValue or hasNumber leaves 0 or null.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareMyMsg;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的广场信息项解析器
 * 
 */
public class SquareMyMsgParser extends JsonParser<SquareMyMsg> {
	@Override
	public SquareMyMsg fromJson(JSONObject json) throws JSONException {
		SquareMyMsg item = new SquareMyMsg();
		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "userName")) {
			item.userName = json.getString("userName");
		}
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasNumber(json, "isVip")) {
			item.isVip = json.getInt("isVip");
		}
		if (hasNumber(json, "type")) {
			item.type = json.getInt("type");
		}

		if (hasNumber(json, "createTime")) {
			item.createTime = json.getLong("createTime");
		}
		if (hasValue(json, "content")) {
			item.content = json.getString("content");
		}
		if (hasValue(json, "squareChildItem")) {
			// Parsed from text into a new JSONObject before delegating, so text that is not a JSON
			// object throws and aborts the whole message.
			String str = json.getString("squareChildItem");
			SquareChildItemParser childParser = new SquareChildItemParser();
			JSONObject jsonObject = new JSONObject(str);
			item.squareChildItem = childParser.fromJson(jsonObject);
		}

		if (hasValue(json, "params")) {
			item.params = json.getString("params");
		}

		// A missing msgType leaves 0, which the field's own note lists as the square comment kind.
		if (hasNumber(json, "msgType")) {
			item.msgType = json.getInt("msgType");
		}

		if (hasNumber(json, "squareId")) {
			item.squareId = json.getLong("squareId");
		}

		return item;
	}

}
