/*
 * Turns one JSON object into a SquareComment, and FollowParser calls it for each element of
 * commentList. Scalar keys are copied only when hasValue or hasNumber accepts them, and a fUrl
 * carrying the voice prefix becomes a VoiceInfo.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.SquareComment;
import com.lorvario.square.entity.VoiceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 广场评论和动态的xxx回复xxx的单个评论bean解析器
 * 
 */
public class SquareCommentParser extends JsonParser<SquareComment> {

	@Override
	public SquareComment fromJson(JSONObject json) throws JSONException {
		SquareComment item = new SquareComment();
		if (hasValue(json, "headurl")) {
			item.headurl = json.getString("headurl");
		}
		if (hasValue(json, "say")) {
			item.say = json.getString("say");
		}
		if (hasNumber(json, "userId")) {
			item.userId = json.getLong("userId");
		}
		if (hasValue(json, "userName")) {
			item.userName = json.getString("userName");
		}
		if (hasNumber(json, "replyId")) {
			item.replyId = json.getLong("replyId");
		}
		if (hasNumber(json, "squareCommentId")) {
			item.squareCommentId = json.getLong("squareCommentId");
		}
		if (hasValue(json, "replyName")) {
			item.replyName = json.getString("replyName");
		}
		if (hasValue(json, "createTime")) {
			item.createTime = json.getString("createTime");
		}
		if (hasValue(json, "squareFollowId")) {
			item.squareFollowId = json.getLong("squareFollowId");
		}

		if (hasValue(json, "fUrl")) {
			// 格式: [tjr_voice]=语音地址,时长
			String urlString = json.getString("fUrl");
			if (urlString.startsWith("[tjr_voice]=")) {
				// After the prefix is removed, the text is split on commas; with an http address
				// before the first comma and 7 after it, parts[1] is 7 and duration becomes 7. Any
				// other shape leaves voice null.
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
	 * Uses matches, which requires the entire input to fit the digit pattern, so 12a fails and 12
	 * passes.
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
