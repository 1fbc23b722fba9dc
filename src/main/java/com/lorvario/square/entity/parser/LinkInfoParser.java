/*
 * Turns one JSON object into a LinkInfo; each of the six keys is copied only when hasValue accepts
 * it. The JSON keys pkg and cls feed packageName and className, so renaming those fields does not
 * change what the server must send.
 */
package com.lorvario.square.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.square.entity.LinkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 链接内容解析器
 *
 */
public class LinkInfoParser extends JsonParser<LinkInfo> {

	@Override
	public LinkInfo fromJson(JSONObject json) throws JSONException {
		LinkInfo info = new LinkInfo();
		if (hasValue(json, "headOrLogo")) {
			info.headOrLogo = json.getString("headOrLogo");
		}

		if (hasValue(json, "pkg")) {
			info.packageName = json.getString("pkg");
		}

		if (hasValue(json, "cls")) {
			info.className = json.getString("cls");
		}

		if (hasValue(json, "title")) {
			info.title = json.getString("title");
		}

		if (hasValue(json, "content")) {
			info.content = json.getString("content");
		}

		if (hasValue(json, "params")) {
			info.params = json.getString("params");
		}

		return info;
	}

}
