/*
 * Copies the known keys of one message object onto a new ComponentEvent. Text keys are read with
 * getString, and numeric keys with getInt or getLong after a hasNumber check. Fields with no key
 * here, such as id, serverMsgId or packageName, stay at their defaults.
 */
package com.lorvario.entity.parser;

import com.lorvario.entity.ComponentEvent;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a ComponentEvent from one object of the server's message list; a key that is missing
 * leaves its field at its default.
 */
public class MessageParser extends JsonParser<ComponentEvent> {

	@Override
	public ComponentEvent parse(JSONObject json) throws JSONException {
		ComponentEvent event = new ComponentEvent();
		if (hasValue(json, "msgId"))
			event.msgId = json.getString("msgId");
		// toUserId is kept as text, even though fromUid below is read as a number.
		if (hasValue(json, "toUserId"))
			event.toUserId = json.getString("toUserId");
		if (hasNumber(json, "fromUid"))
			event.fromUid = json.getLong("fromUid");
		if (hasString(json, "type"))
			event.type = json.getString("type");
		if (hasString(json, "msgType"))
			event.msgType = json.getString("msgType");
		if (hasNumber(json, "msgTpType"))
			event.msgTpType = json.getInt("msgTpType");
		if (hasNumber(json, "msgLevel"))
			event.msgLevel = json.getInt("msgLevel");
		if (hasValue(json, "msgTime"))
			event.msgTime = json.getString("msgTime");
		if (hasValue(json, "createTime"))
			event.createTime = json.getString("createTime");
		if (hasString(json, "title"))
			event.title = json.getString("title");
		if (hasString(json, "content"))
			event.content = json.getString("content");
		// params is guarded by hasValue, like the id and time keys; the other text keys are
		// guarded by hasString.
		if (hasValue(json, "params"))
			event.params = json.getString("params");
		if (hasString(json, "pkg"))
			event.pkg = json.getString("pkg");
		if (hasString(json, "cls"))
			event.cls = json.getString("cls");
		if (hasString(json, "headurlLogo"))
			event.headurlLogo = json.getString("headurlLogo");
		if (hasNumber(json, "isVip"))
			event.isVip = json.getInt("isVip");
		return event;
	}
}
