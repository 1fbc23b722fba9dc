/*
 * Turns JSON into NewsPaper objects: parse copies each key that passes the hasValue or hasNumber
 * check and leaves others at null, 0 or false, and parseArray runs parse over every element of a
 * JSON array.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.paper.entity.NewsPaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPaperParser extends JsonParser<NewsPaper> {

	@Override
	public NewsPaper parse(JSONObject jsonObject) throws JSONException {
		NewsPaper paper = new NewsPaper();
		if (hasValue(jsonObject, "headurl")) {
			paper.headUrl = jsonObject.getString("headurl");
		}
		if (hasValue(jsonObject, "userName")) {
			paper.userName = jsonObject.getString("userName");
		}
		if (hasNumber(jsonObject, "paperId")) {
			paper.paperId = jsonObject.getLong("paperId");
		}
		if (hasValue(jsonObject, "paperName")) {
			paper.paperName = jsonObject.getString("paperName");
		}
		if (hasNumber(jsonObject, "userId")) {
			paper.userId = jsonObject.getLong("userId");
		}
		if (hasNumber(jsonObject, "subscription")) {
			paper.subscription = jsonObject.getInt("subscription");
		}
		if (hasValue(jsonObject, "subscribe")) {
			paper.subscribe = jsonObject.getBoolean("subscribe");
		}
		if (hasValue(jsonObject, "paperCreateTime")) {
			paper.paperCreateTime = jsonObject.getString("paperCreateTime");
		}
		if (hasValue(jsonObject, "paperIntroduction")) {
			paper.paperIntroduction = jsonObject.getString("paperIntroduction");
		}
		if (hasValue(jsonObject, "categoryName")) {
			paper.categoryName = jsonObject.getString("categoryName");
		}
		
		if (hasNumber(jsonObject, "categoryId")) {
			paper.categoryId = jsonObject.getInt("categoryId");
		}
		// userId is read a second time, through getInt, to fill userCode, so userCode holds the id
		// as an int widened back to long.
		if (hasNumber(jsonObject, "userId")) {
			paper.userCode = jsonObject.getInt("userId");
		}
		
		return paper;
	}

	
	 /**
	  * Returns null, not an empty list, when the array is null or has no elements; for example []
	  * gives null while two objects give a two-item list in array order. An element that is not a
	  * JSON object makes getJSONObject throw JSONException.
	  */
	 @Override public ResultList<NewsPaper> parseArray(JSONArray jArray) throws JSONException
     {
         ResultList<NewsPaper> list = null;
         if(jArray != null && jArray.length() > 0)
         {
             list = new ResultList<NewsPaper>();
             final int length = jArray.length();
             for(int i = 0;i < length;i ++)
             {
                 list.add(this.parse(jArray.getJSONObject(i)));
             }
         }
         return list;
     }

}
