/*
 * Builds a HotNewsItem from one JSON object, guarding every key with hasNumber or hasString. Most
 * values are copied as they are; pic is the exception, with its image prefix removed. titleState
 * is not read here, so items from this parser keep 0 and HotNewsAdapter shows their titles in
 * black.
 */
package com.lorvario.hotnews.entity.parser;

import com.lorvario.hotnews.entity.HotNewsItem;
import com.lorvario.http.model2.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsItemParser extends JsonParser<HotNewsItem> {

	@Override
	public HotNewsItem parse(JSONObject jsonObject) throws JSONException {
		HotNewsItem news = new HotNewsItem();

		if (hasNumber(jsonObject, "articleId"))
			news.articleId = jsonObject.getLong("articleId");
		if (hasString(jsonObject, "content"))
			news.content = jsonObject.getString("content");
		// The lowercase key copyfrom fills the camel-case copyFrom field.
		if (hasString(jsonObject, "copyfrom"))
			news.copyFrom = jsonObject.getString("copyfrom");
		// "[tjr_img]=abc.jpg" becomes "abc.jpg". replace removes every occurrence of the marker,
		// not only the leading one, and a value without the prefix is stored unchanged.
		if (hasString(jsonObject, "pic")) {
			String picUrl = jsonObject.getString("pic");
			if (picUrl.startsWith("[tjr_img]="))
				news.picUrl = picUrl.replace("[tjr_img]=", "");
			else
				news.picUrl = picUrl;
		}
		if (hasString(jsonObject, "publishTime"))
			news.publishTime = jsonObject.getString("publishTime");
		if (hasString(jsonObject, "updateTime"))
			news.updateTime = jsonObject.getString("updateTime");
		if (hasString(jsonObject, "title"))
			news.title = jsonObject.getString("title");
		// When lead is absent the field stays null, and getLead later turns that into "".
		if (hasString(jsonObject, "lead"))
			news.setLead(jsonObject.getString("lead"));
		if (hasNumber(jsonObject, "commentNum"))
			news.commentNum = jsonObject.getInt("commentNum");
		if (hasNumber(jsonObject, "favorId"))
			news.favorId = jsonObject.getLong("favorId");
		if (hasString(jsonObject, "favorTime"))
			news.favorTime = jsonObject.getString("favorTime");
		if (hasNumber(jsonObject, "type"))
			news.type = jsonObject.getInt("type");
		
		// bear and bull drive the adapter's progress bar; when both are absent the bar shows half
		// full.
		if (hasNumber(jsonObject, "bear"))
			news.bear = jsonObject.getInt("bear");
		if (hasNumber(jsonObject, "bull"))
			news.bull = jsonObject.getInt("bull");
		
		return news;
	}

}
