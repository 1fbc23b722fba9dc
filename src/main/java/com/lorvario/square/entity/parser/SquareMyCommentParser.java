/*
 * Turns one JSON object into a SquareMyComment. It repeats AttentionListItemParser's reads of the
 * inherited fields, without userChildItem, then adds replyId, replyTo, say and squareId. Each key
 * is copied only when hasValue or hasNumber accepts it, leaving 0 or null otherwise.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareMyComment;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的广场回复项解析器
 * 
 */
public class SquareMyCommentParser extends JsonParser<SquareMyComment> {
	@Override
	public SquareMyComment fromJson(JSONObject json) throws JSONException {
		SquareMyComment item = new SquareMyComment();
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

		// Numeric, stored in the long createTime inherited from AttentionListItem.
		if (hasNumber(json, "createTime")) {
			item.createTime = json.getLong("createTime");
		}
		if (hasValue(json, "content")) {
			item.content = json.getString("content");
		}
		if (hasValue(json, "squareChildItem")) {
			// The nested value is taken as text and parsed into a new JSONObject for
			// SquareChildItemParser; text that is not a JSON object throws and aborts the whole
			// item.
			String str = json.getString("squareChildItem");
			SquareChildItemParser childParser = new SquareChildItemParser();
			JSONObject jsonObject = new JSONObject(str);
			item.squareChildItem = childParser.fromJson(jsonObject);

		}

		if (hasValue(json, "params")) {
			item.params = json.getString("params");
		}

		if (hasNumber(json, "replyId")) {
			item.replyId = json.getLong("replyId");
		}

		if (hasValue(json, "replyTo")) {
			item.replyTo = json.getString("replyTo");
		}

		if (hasValue(json, "say")) {
			item.say = json.getString("say");
		}

		if (hasNumber(json, "squareId")) {
			item.squareId = json.getLong("squareId");
		}

		return item;
	}

}
