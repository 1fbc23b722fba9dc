/*
 * Builds a NewsPaperSelect from one JSON object: paperId is taken only when hasNumber passes and
 * paperName only when hasValue passes, otherwise they stay 0 and null.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.paper.entity.NewsPaperSelect;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPaperSelectParser extends JsonParser<NewsPaperSelect> {

	@Override
	public NewsPaperSelect parse(JSONObject jsonObject) throws JSONException {
		NewsPaperSelect paper = new NewsPaperSelect();
		if (hasNumber(jsonObject, "paperId")){
			paper.paperId = jsonObject.getLong("paperId");
		}
		if (hasValue(jsonObject, "paperName")){
			paper.paperName = jsonObject.getString("paperName");
		}
		
		return paper;
	}

}
