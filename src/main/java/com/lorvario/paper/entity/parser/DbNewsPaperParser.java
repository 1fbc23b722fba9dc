/*
 * Builds a DbNewsPaper from one JSON object, taking string fields only when hasValue passes and
 * ids only when hasNumber passes; createTime, status and count are left at 0.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.paper.entity.DbNewsPaper;

import org.json.JSONException;
import org.json.JSONObject;

public class DbNewsPaperParser extends JsonParser<DbNewsPaper>{

	@Override
	public DbNewsPaper parse(JSONObject jsonObject) throws JSONException {
		DbNewsPaper paper = new DbNewsPaper();
		// The JSON key is lowercase headurl, stored in headUrl.
		if (hasValue(jsonObject, "headurl")){
			paper.headUrl = jsonObject.getString("headurl");
		}
		if (hasNumber(jsonObject, "paperId")){
			paper.paperId = jsonObject.getLong("paperId");
		}
		if (hasValue(jsonObject, "paperName")){
			paper.paperName = jsonObject.getString("paperName");
		}
		if (hasNumber(jsonObject, "userId")){
			paper.userId = jsonObject.getLong("userId");
		}
		if (hasValue(jsonObject, "time")){
			paper.time = jsonObject.getString("time");
		}
		if (hasValue(jsonObject, "articleTitle")){
			paper.articleTitle = jsonObject.getString("articleTitle");
		}
		
		return paper;
	}


}
