/*
 * Turns one JSON object into a NewsItem. It accepts both a news shape and an article shape. Each
 * pair of alternative keys writes to the same field, and the article key is read second, so it
 * wins when both appear. Single-shape keys such as stockName, fullcode, mediaName, brief,
 * articleId and paperId are copied only when their inherited check passes.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.NewsItem;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemParser extends JsonParser<NewsItem> {

    @Override
    public NewsItem parse(JSONObject jsonObject) throws JSONException {

        NewsItem newsItem = new NewsItem();

        if(hasInteger(jsonObject, "newsId")) {
            newsItem.setNewsId(jsonObject.getLong("newsId"));
        }

        // Example: with newsId 5 and paperRelArticleId 9 both present, getNewsId returns 9.
        if(hasInteger(jsonObject, "paperRelArticleId")) {
            newsItem.setNewsId(jsonObject.getLong("paperRelArticleId"));
        }

        if(hasString(jsonObject, "newsContent")) {
            newsItem.setNewsContent(jsonObject.getString("newsContent"));
        }

        // articleContent replaces any newsContent already set.
        if(hasString(jsonObject, "articleContent")) {
            newsItem.setNewsContent(jsonObject.getString("articleContent"));
        }

        if(hasString(jsonObject, "newsTime")) {
            newsItem.setNewsTime(jsonObject.getString("newsTime"));
        }

        // articleCreateTime replaces newsTime. Both are stored as plain text.
        if(hasString(jsonObject, "articleCreateTime")) {
            newsItem.setNewsTime(jsonObject.getString("articleCreateTime"));
        }

        if(hasString(jsonObject, "newsTitle")) {
            newsItem.setNewsTitle(jsonObject.getString("newsTitle"));
        }

        // articleTitle replaces newsTitle. It is read again below into articleTitle, so an article
        // fills both fields with the same text.
        if(hasString(jsonObject, "articleTitle")) {
            newsItem.setNewsTitle(jsonObject.getString("articleTitle"));
        }

        if(hasString(jsonObject, "stockName")) {
            newsItem.setStockName(jsonObject.getString("stockName"));
        }
        if(hasString(jsonObject, "fullcode")) {
            newsItem.setFullcode(jsonObject.getString("fullcode"));
        }
        if(hasString(jsonObject, "mediaName")) {
            newsItem.setMediaName(jsonObject.getString("mediaName"));
        }

        if(hasString(jsonObject, "brief")) {
            newsItem.setBrief(jsonObject.getString("brief"));
        }

        if(hasString(jsonObject,"articleTitle")){
            newsItem.setArticleTitle(jsonObject.getString("articleTitle"));
        }
        if(hasInteger(jsonObject,"articleId")){
            newsItem.setArticleId(jsonObject.getLong("articleId"));
        }
        if(hasInteger(jsonObject,"paperId")){
            newsItem.setPaperId(jsonObject.getLong("paperId"));
        }
        return newsItem;
    }
}
