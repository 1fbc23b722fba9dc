/*
 * Builds a NewsPaperSecondCategory from one JSON object, reading all three keys as strings when
 * present with has and leaving absent ones null.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.paper.entity.NewsPaperSecondCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPaperSecondCategoryParser extends JsonParser<NewsPaperSecondCategory> {

	@Override
	public NewsPaperSecondCategory parse(JSONObject jsonObject)
			throws JSONException {
		NewsPaperSecondCategory category = new NewsPaperSecondCategory();
		// categoryId is kept as a string here, although NewsPaper stores its categoryId as an int.
		if (jsonObject.has("categoryId")) {
			category.categoryId = jsonObject.getString("categoryId");
		}		
		 if (jsonObject.has("secondCategoryId")) {
			category.secondCategoryId = jsonObject.getString("secondCategoryId");
		}
		if (jsonObject.has("secondCategoryName")) {
			category.secondCategoryName = jsonObject.getString("secondCategoryName");
		}
		
		
		return category;
	}

}
