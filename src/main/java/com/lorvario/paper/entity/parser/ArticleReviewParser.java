/*
 * Builds an ArticleReview from one JSON object, copying each key it finds and leaving missing ones
 * at null or 0; replyCount is never set here.
 */
package com.lorvario.paper.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.paper.entity.ArticleReview;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleReviewParser extends JsonParser<ArticleReview> {

	@Override
	public ArticleReview parse(JSONObject json) throws JSONException {
		ArticleReview articleReview = new ArticleReview();
		// The JSON key is the lowercase headurl, stored in headUrl.
		if (json.has("headurl")) {
			articleReview.headUrl = json.getString("headurl");
		}
		if (json.has("userId")) {
			articleReview.userId = json.getString("userId");
		}
		if (json.has("articleReviewId")) {
			articleReview.articleReviewId = json.getLong("articleReviewId");
		}
		if (json.has("articleId")) {
			articleReview.articleId = json.getInt("articleId");
		}
		if (json.has("userName")) {
			articleReview.userName = json.getString("userName");
		}
		if (json.has("replyTime")) {
			articleReview.replyTime = json.getString("replyTime");
		}
		if (json.has("replyFlag")) {
			articleReview.replyFlag = json.getString("replyFlag");
		}
		if (json.has("reViewContent")) {
			articleReview.reViewContent = json.getString("reViewContent");
		}
		// The last two keys are tested with the JsonParser helpers hasNumber and hasValue rather
		// than has.
		if (hasNumber(json, "isVip")) {
			articleReview.isVip = json.getInt("isVip");
		}
		// The short key fUrl fills fileUrl.
		if (hasValue(json, "fUrl")) {
			articleReview.fileUrl = json.getString("fUrl");
		}
		
		return articleReview;
	}

}
