/*
 * Sends timeline article and comment requests. Every public method targets the single
 * "/component/timeline" path and differs only in its "method" pair and arguments. Each returns the
 * requester's string reply. One lazily created instance, obtained through getInstance, holds the
 * requester and a base address read once from TjrBaseApi.mApiBaseUri.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

public class TimelineApi {

	private final HttpRequester httpClient;
	private final String baseUrl;
	private static TimelineApi instance;

	private TimelineApi() {
		httpClient = new HttpRequester();
		baseUrl = TjrBaseApi.mApiBaseUri.uri();
	}

	/**
	 * The null test is repeated inside the class lock, so two threads that both saw null still
	 * create only one TimelineApi.
	 */
	public static TimelineApi getInstance() {
		if (instance == null) {
			synchronized (TimelineApi.class) {
				if (instance == null) {
					instance = new TimelineApi();
				}
			}
		}
		return instance;
	}

	/**
	 * Pair order differs from parameter order, with happenedTime sent last. The values of order
	 * and dir pass through as strings and are not checked here.
	 */
	public String getTimeline(String type, String happenedTime, String order, String dir) {
		return httpClient.request(buildUrl("/component/timeline"), new BasicNameValuePair("method", "getTimeline"),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("order", order), 
				new BasicNameValuePair("dir", dir),
				new BasicNameValuePair("happenedTime", happenedTime)
		);
	}

	/**
	 * Base plus path plus ".do", with no slash inserted, so "/component/timeline" yields the base
	 * followed by "/component/timeline.do".
	 */
	private String buildUrl(String url) {
		return baseUrl + url + ".do";
	}

	/**
	 * 资讯评论
	 * 
	 * @param articleId   资讯Id(必填)
	 * @param userId   评论人id(必填)
	 * @param content  评论内容(必填)
	 * @param updateTime 上下刷新时记录上一页最后一个评论时间 (必填)
	 * @param commentId   上下刷新时记录上一页最后一个评论id(必填)
	 */
	public String addComment(String articleId, String userId, String content, String updateTime, String commentId) {
		// All five arguments are forwarded unchanged. Nothing here checks the fields the notes
		// mark as required, so a null or empty value is sent as it is.
		return httpClient.request(buildUrl("/component/timeline"), new BasicNameValuePair("method", "addComment"),
				new BasicNameValuePair("articleId", articleId), 
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("content", content), 
				new BasicNameValuePair("updateTime", updateTime),
				new BasicNameValuePair("commentId", commentId)
		);
	}

	/**
	 * 查询资讯评论
	 * @param articleId  资讯Id(必填)
	 * @param updateTime  上下刷新时记录上一页最后一个评论时间(必填)
	 * @param commentId  上下刷新时记录上一页最后一个评论id(必填)
	 */
	public String getComment(String articleId, String updateTime, String commentId) {
		return httpClient.request(buildUrl("/component/timeline"), new BasicNameValuePair("method", "getComment"),
				new BasicNameValuePair("articleId", articleId), 
				new BasicNameValuePair("updateTime", updateTime),
				new BasicNameValuePair("commentId", commentId)
		);
	}

	/**
	 * 删除资讯评论
	 * 
	 * @param commentId   删除的评论id(必填)
	 * @param userId  当前登录用户id (必填)
	 */
	public String deleteComment(String commentId, String userId) {
		// The service-side method name is delComment, not the Java name deleteComment, so renaming
		// the Java method needs no change to this pair.
		return httpClient.request(buildUrl("/component/timeline"), new BasicNameValuePair("method", "delComment"),
				new BasicNameValuePair("commentId", commentId),
				new BasicNameValuePair("userId", userId)
		);
	}

	/**
	 * 搜索资讯
	 * @param type 资讯类型
	 * @param happenedTime  发生时间
	 */
	public String searchTimeline(String type, String happenedTime) {
		// Only type and happenedTime are sent; unlike getTimeline, there is no order or dir.
		return httpClient.request(buildUrl("/component/timeline"), new BasicNameValuePair("method", "searchTimeline"),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("happenedTime", happenedTime)
		);
	}

	/**
	 * 查询资讯篇
	 * 
	 * @param userId  当前登录用户id(必填)
	 * @param articleId   资讯id(必填)
	 */
	public String getArticle(String userId, String articleId) {
		return httpClient.request(buildUrl("/component/timeline"), new BasicNameValuePair("method", "getArticle"),
				new BasicNameValuePair("userId", userId),
				new BasicNameValuePair("articleId", articleId)
		);
	}
}
