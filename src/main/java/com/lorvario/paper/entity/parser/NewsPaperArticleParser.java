/*
 * Builds a NewsPaperArticle from one JSON object key by key, checking only that each key exists
 * with has; absent keys leave fields at null or 0, and tableId and extraCount are never set. A
 * present key whose value getInt or getLong cannot read as a number throws JSONException, which
 * abandons the whole object.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.paper.entity.NewsPaperArticle;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPaperArticleParser extends JsonParser<NewsPaperArticle> {

	@Override
	public NewsPaperArticle parse(JSONObject jsonObject) throws JSONException {
		NewsPaperArticle article = new NewsPaperArticle();
		// The JSON key is lowercase headurl, stored in headUrl.
		if (jsonObject.has("headurl")) {
			article.headUrl = jsonObject.getString("headurl");
		}
		if (jsonObject.has("paperIntroduction")) {
			article.paperIntroduction = jsonObject
					.getString("paperIntroduction");
		}
		if (jsonObject.has("isOriginal")) {
			article.isOriginal = jsonObject.getInt("isOriginal");
		}
		// reviewNum, bear and bull are parsed here but are not written to a Parcel by
		// NewsPaperArticle.
		if (jsonObject.has("reviewNum")) {
			article.reviewNum = jsonObject.getInt("reviewNum");
		}
		if (jsonObject.has("userId")) {
			article.userId = jsonObject.getString("userId");
		}
		if (jsonObject.has("articleId")) {
			article.articleId = jsonObject.getLong("articleId");
		}
		// getLong is autoboxed into the Long field; without this key the field stays null.
		if (jsonObject.has("paperRelArticleId")) {
			article.paperRelArticleId = jsonObject
					.getLong("paperRelArticleId");
		}
		if (jsonObject.has("paperName")) {
			article.paperName = jsonObject.getString("paperName");
		}
		if (jsonObject.has("articleCreateTime")) {
			article.articleCreateTime = jsonObject
					.getString("articleCreateTime");
		}
		if (jsonObject.has("articleTitle")) {
			article.articleTitle = jsonObject.getString("articleTitle");
		}
		if (jsonObject.has("subscribe")) {
			article.subscribe = jsonObject.getString("subscribe");
		}
		if (jsonObject.has("paperId")) {
			article.paperId = jsonObject.getLong("paperId");
		}
		if (jsonObject.has("sourceArticleView")) {
			article.sourceArticleView = jsonObject
					.getString("sourceArticleView");
		}
		if (jsonObject.has("articleContent")) {
			article.articleContent = jsonObject.getString("articleContent");
		}
		if (jsonObject.has("sourcePaperName")) {
			article.sourcePaperName = jsonObject.getString("sourcePaperName");
		}
		// isTop and isOriginal arrive as ints rather than booleans.
		if (jsonObject.has("isTop")) {
			article.isTop = jsonObject.getInt("isTop");
		}
		if (jsonObject.has("userName")) {
			article.userName = jsonObject.getString("userName");
		}
		if (jsonObject.has("rssId")) {
			article.rssId = jsonObject.getInt("rssId");
		}
		if (jsonObject.has("sortNum")) {
			article.sortNum = jsonObject.getLong("sortNum");
		}
		
		if (jsonObject.has("bear")) {
			article.bear = jsonObject.getInt("bear");
		}
		
		if (jsonObject.has("bull")) {
			article.bull = jsonObject.getInt("bull");
		}
		
		return article;
	}

}
