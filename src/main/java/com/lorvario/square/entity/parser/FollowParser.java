/*
 * Turns one JSON object into a Follow, copying scalar keys only when hasValue or hasNumber accepts
 * them. The commentList array is handed element by element to one SquareCommentParser and appended
 * to comments. When the fUrl text has the voice prefix, it is split into a VoiceInfo.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.Follow;
import com.lorvario.square.entity.SquareComment;
import com.lorvario.square.entity.VoiceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 广场评论列表项(一级评论)bean解析器 
 * 
 */
public class FollowParser extends JsonParser<Follow> {

	@Override
	public Follow fromJson(JSONObject json) throws JSONException {
		Follow item = new Follow();
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasValue(json, "say")) {
			item.say = json.getString("say");
		}
		if (hasNumber(json, "squareId")) {
			item.squareId = json.getLong("squareId");
		}
		if (hasValue(json, "createTime")) {
			item.createTime = json.getString("createTime");
		}
		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "userName")) {
			item.userName = json.getString("userName");
		}
		if (hasNumber(json, "floor")) {
			item.floor = json.getInt("floor");
		}
		if (hasNumber(json, "squareFollowId")) {
			item.squareFollowId = json.getLong("squareFollowId");
		}
		if (hasNumber(json, "commentNum")) {
			item.commentNum = json.getInt("commentNum");
		}
		if (hasValue(json, "commentList")) {
			JSONArray jsonArray = json.getJSONArray("commentList");
			SquareCommentParser commentParser = new SquareCommentParser();
			// Appends in array order, so comments keeps the server's order; an element that is not
			// an object makes getJSONObject throw and abandons the whole Follow.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SquareComment comment = commentParser.fromJson(jsonObject);
				item.comments.add(comment);
			}
		}

		if (hasNumber(json, "isVip")) {
			item.isVip = json.getInt("isVip");

		}

		if (hasValue(json, "fUrl")) {
			// 格式: [tjr_voice]=语音地址,时长
			String urlString = json.getString("fUrl");
			if (urlString.startsWith("[tjr_voice]=")) {
				// replace strips every occurrence of the prefix, not only the leading one; the
				// rest is split on commas, so for an http address followed by ,12 parts[1] is 12
				// and duration becomes 12.
				urlString = urlString.replace("[tjr_voice]=", "");
				String[] parts = urlString.split(",");
				if (parts.length > 1 && parts[0].startsWith("http") && isNumeric(parts[1])) {
					item.voice = new VoiceInfo(parts[0],
							Integer.parseInt(parts[1]));
				}
			}
		}

		return item;
	}

	/**
	 * Tests the whole string against the digit pattern with matches, so 12a fails while 12 passes.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

}
