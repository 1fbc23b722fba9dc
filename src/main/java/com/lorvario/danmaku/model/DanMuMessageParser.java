/*
 * Builds a DanMuMessage from one JSON object by copying each key whose check passes, so a failed
 * check leaves the text fields null and userId 0.
 */
package com.lorvario.danmaku.model;

import com.lorvario.danmaku.entity.DanMuMessage;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one item of the danmaku history list; keys are guessed from the live message ("userId",
 * "say", "time") and the app's user rows ("name", "headurl").
 */
public class DanMuMessageParser extends JsonParser<DanMuMessage> {

	@Override
	public DanMuMessage parse(JSONObject json) throws JSONException {
		DanMuMessage message = new DanMuMessage();
		if (hasValue(json, "msgId")) {
			message.msgId = json.getString("msgId");
		}
		// userId is the only key checked with hasNumber and read as a long.
		if (hasNumber(json, "userId")) {
			message.userId = json.getLong("userId");
		}
		if (hasValue(json, "name")) {
			message.name = json.getString("name");
		}
		// The lowercase "headurl" key fills headUrl, and "time" below fills createTime.
		if (hasValue(json, "headurl")) {
			message.headUrl = json.getString("headurl");
		}
		if (hasValue(json, "say")) {
			message.say = json.getString("say");
		}
		if (hasValue(json, "time")) {
			message.createTime = json.getString("time");
		}
		return message;
	}
}
