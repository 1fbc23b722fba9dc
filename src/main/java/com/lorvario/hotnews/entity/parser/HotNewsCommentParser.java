/*
 * Builds a HotNewsComment from one JSON object, guarding each key with hasNumber or hasString so
 * absent keys leave defaults. fUrl is the only field that is transformed rather than copied: it
 * becomes a VoiceInfo only if it carries the voice prefix, an address starting with http, a comma
 * and an all-digit second part. Otherwise voice stays null, and the adapter renders the comment as
 * text.
 */
package com.lorvario.hotnews.entity.parser;

import com.lorvario.hotnews.entity.HotNewsComment;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.VoiceInfo;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsCommentParser extends JsonParser<HotNewsComment> {

	@Override
	public HotNewsComment parse(JSONObject jsonObject) throws JSONException {
		HotNewsComment comment = new HotNewsComment();

		if (hasNumber(jsonObject, "articleId")) {
			comment.setArticleId(jsonObject.getLong("articleId"));
		}
		if (hasNumber(jsonObject, "commentId")) {
			comment.setCommentId(jsonObject.getLong("commentId"));
		}
		if (hasString(jsonObject, "content")) {
			comment.setContent(jsonObject.getString("content"));
		}
		
		// For example, the prefix followed by an http address, a comma and 12 gives
		// VoiceInfo(address, 12). A value with the wrong prefix, a non-http first part or letters
		// after the comma sets no voice.
		if(hasString(jsonObject, "fUrl")) {
			//格式：[tjr_voice]=地址,数字
			String fUrl = jsonObject.getString("fUrl");
			if (fUrl.startsWith("[tjr_voice]=")) {
				// A value without a comma yields one element, so infos[1] is read only when
				// present.
				String[] infos = fUrl.replace("[tjr_voice]=", "").split(",");
				if (infos.length > 1 && infos[0].startsWith("http") && isNumeric(infos[1])) {
					comment.setVoice(new VoiceInfo(infos[0], Integer.parseInt(infos[1])));
				}
			}
		}
		
		
		// The key is lowercase headurl, unlike the camel-case headUrl field it fills.
		if (hasString(jsonObject, "headurl")) {
			comment.setHeadUrl(jsonObject.getString("headurl"));
		}
		if (hasNumber(jsonObject, "isVip")) {
			comment.setIsVip(jsonObject.getInt("isVip"));
		}
		if (hasString(jsonObject, "replyName")) {
			comment.setReplyName(jsonObject.getString("replyName"));
		}
		if (hasNumber(jsonObject, "replyUserId")) {
			comment.setReplyUserId(jsonObject.getLong("replyUserId"));
		}
		if (hasString(jsonObject, "updateTime")) {
			comment.setUpdateTime(jsonObject.getString("updateTime"));
		}
		if (hasNumber(jsonObject, "userId")) {
			comment.setUserId(jsonObject.getLong("userId"));
		}
		if (hasString(jsonObject, "userName")) {
			comment.setUserName(jsonObject.getString("userName"));
		}

		return comment;
	}
	
	/**
	 * Compiles the pattern on every call. matches() requires the whole string to be digits, so
	 * "12" passes and "12a" fails.
	 */
	private boolean isNumeric(String str){ 
		   Pattern pattern = Pattern.compile("[0-9]*"); 
		   return pattern.matcher(str).matches();    
		}
}
