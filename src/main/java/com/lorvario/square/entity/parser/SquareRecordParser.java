/*
 * Turns one JSON object into a SquareRecord for square result lists. Each key is copied only when
 * hasValue or hasNumber accepts it, and absent keys leave 0 or null. type stays text here, unlike
 * the integer type of AttentionListItem.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareRecord;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 广场结果bean解析器
 * 
 */
public class SquareRecordParser extends JsonParser<SquareRecord> {

	@Override
	public SquareRecord fromJson(JSONObject json) throws JSONException {
		SquareRecord item = new SquareRecord();
		if (hasValue(json, "content")) {
			item.content = json.getString("content");

		}
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasValue(json, "say")) {
			item.say = json.getString("say");
		}
		if (hasNumber(json, "squareId")) {
			item.squareId = json.getLong("squareId");
		}
		if (hasValue(json, "type")) {
			item.type = json.getString("type");
		}
		if (hasValue(json, "createTime")) {
			item.createTime = json.getString("createTime");
		}
		if (hasValue(json, "updateTime")) {
			item.updateTime = json.getString("updateTime");
		}

		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "userName")) {
			item.userName = json.getString("userName");
		}

		// Counts are read with getInt to match the int fields here; only SquareChildItem keeps
		// goodNum and followNum as long.
		if (hasNumber(json, "goodNum")) {
			item.goodNum = json.getInt("goodNum");
		}

		if (hasNumber(json, "followNum")) {
			item.followNum = json.getInt("followNum");
		}

		// goodNames is kept as the server's single string; no splitting into separate names
		// happens here.
		if (hasValue(json, "goodNames")) {
			item.goodNames = json.getString("goodNames");
		}

		if (hasNumber(json, "isGood")) {
			item.isGood = json.getInt("isGood");
		}

		if (hasNumber(json, "favorId")) {
			item.favorId = json.getLong("favorId");
		}
		if (hasValue(json, "favorTime")) {
			item.favorTime = json.getString("favorTime");
		}

		if (hasNumber(json, "isVip")) {
			item.isVip = json.getInt("isVip");
		}

		return item;
	}

}
