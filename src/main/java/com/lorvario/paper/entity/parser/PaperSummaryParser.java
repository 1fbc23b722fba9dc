/*
 * Turns JSON into PaperSummary objects on top of EntityParser: parse copies time, paperName,
 * headurl, paperIntroduction, paperId and userId when the hasValue or hasNumber checks pass, and
 * parseArray runs parse over each array element.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.json.EntityParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.paper.entity.PaperSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperSummaryParser extends EntityParser<PaperSummary> {

	@Override
	public PaperSummary parse(JSONObject jsonObject) throws JSONException {
		PaperSummary summary = new PaperSummary();
		if(hasValue(jsonObject, "time")){
			summary.time = jsonObject.getString("time");
		}
		if(hasValue(jsonObject, "paperName")){
			summary.paperName = jsonObject.getString("paperName");
		}
		if(hasValue(jsonObject, "headurl")){
			summary.headUrl = jsonObject.getString("headurl");
		}
		if (hasValue(jsonObject, "paperIntroduction")) {
			summary.paperIntroduction = jsonObject.getString("paperIntroduction");
		}
		if(hasNumber(jsonObject, "paperId")){
			summary.paperId = jsonObject.getLong("paperId");
		}
		if(hasNumber(jsonObject, "userId")){
			summary.userId = jsonObject.getLong("userId");
		}
		
		return summary;
	}

	/**
	 * Unlike NewsPaperParser.parseArray this always returns a list, empty for []; jArray must not
	 * be null, since jArray.length() is called on it directly.
	 */
	@Override
	public ResultList<PaperSummary> parseArray(JSONArray jArray)
			throws JSONException {
		final ResultList<PaperSummary> result = new ResultList<PaperSummary>();
		for (int index = 0; index < jArray.length(); index ++){
			result.add(this.parse(jArray.getJSONObject(index)));
		}
		return result;
	}

}
