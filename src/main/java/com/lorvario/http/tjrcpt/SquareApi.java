/*
 * Wraps the square endpoints. Each method picks a path and a "method" value, turns its other
 * arguments into string name-value pairs, and hands them to one shared requester. It returns that
 * requester's raw string reply unparsed. The base address is read once in the constructor, so an
 * existing instance does not see a later change to TjrBaseApi.mApiSquareBaseUrl.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

public class SquareApi {

	/**
	 * One requester is created per SquareApi and reused by every call; getHttpClient hands out
	 * this same object.
	 */
	private final HttpRequester httpClient;
	private final String	baseUrl;

	public SquareApi () {
		httpClient = new HttpRequester ();
		baseUrl = TjrBaseApi.mApiSquareBaseUrl.uri ();
	}

	public HttpRequester getHttpClient () {
		return httpClient;
	}

	/**
	 * Joins base, path and the ".do" suffix with no separator added, so each path must start with
	 * a slash; for example "/attention" becomes the base followed by "/attention.do".
	 */
	private String buildUrl (String url) {
		return baseUrl + url + ".do";
	}

	/**
	 * 查询关注首页列表
	 *
	 * @param userId    用户id
	 * @param createTime    发布时间
	 * @param updown    刷新方向
	 */
	public String getAttentionList(String userId, String createTime, int updown) {
		// updown is sent as its decimal text, so 1 goes out as "1"; userId and createTime are
		// forwarded as given.
		return getHttpClient().request(buildUrl("/attention"), new BasicNameValuePair("method", "findHomeList"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("createTime", createTime));
	}

	/**
	 * 查询我的评论
	 *
	 * @param userId
	 *            用户id
	 * @param updown
	 *            刷新方向
	 * @param startTime
	 *            开始时间
	 */
	public String getMyComments(String userId, String startTime, int updown) {
		return getHttpClient().request(buildUrl("/myComment"), new BasicNameValuePair("method", "findMyComments"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("startTime", startTime));
	}

	/**
	 * 关注（添加@）
	 *
	 * @param userId
	 *            当前用户id
	 * @param atUid
	 *            他的id
	 */
	public String addSquareAt(String userId, String atUid) {
		// Adding and removing hit the same "/squareAt" path and differ only in the method value,
		// addSquareAt here and delSquareAt in removeSquareAt.
		return getHttpClient().request(buildUrl("/squareAt"), new BasicNameValuePair("method", "addSquareAt"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("atUid", atUid));
	}

	/**
	 * 取消关注（删除@）
	 *
	 * @param userId
	 *            当前用户id
	 * @param atUid
	 *            他的id
	 */
	public String removeSquareAt(String userId, String atUid) {
		return getHttpClient().request(buildUrl("/squareAt"), new BasicNameValuePair("method", "delSquareAt"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("atUid", atUid));
	}

	/**
	 * 查询@列表
	 *
	 * @param userId
	 *            当前id
	 * @param targetUid
	 *            他的id
	 * @param atId
	 *            上下刷新时记录上一页最新的atId
	 * @param createTime
	 *            上下刷新时记录上一页最后一个的时间
	 * @param listType
	 *            0--关注（我加了大V） 1--粉丝（大咖加了我）
	 */
	public String getSquareAtList(String userId, String targetUid, String atId, String createTime, int listType) {
		// Only listType 0 selects findSquareAtTaList; every other value, including 1 or an
		// unexpected 2, selects findSquareAtMyList. The other four arguments are sent in both
		// cases.
		return getHttpClient().request(buildUrl("/squareAt"),
				new BasicNameValuePair("method", listType == 0 ? "findSquareAtTaList" : "findSquareAtMyList"),
				new BasicNameValuePair("targetUid", targetUid), new BasicNameValuePair("atId", atId),
				new BasicNameValuePair("createTime", createTime), new BasicNameValuePair("userId", userId));
	}

	/**
	 * 查询我的消息
	 *
	 * @param userId
	 *            用户id
	 * @param startTime
	 *            开始时间
	 * @param updown
	 *            刷新方向
	 */
	public String getMyMessages(String userId, String startTime, int updown) {
		return getHttpClient().request(buildUrl("/myMessage"), new BasicNameValuePair("method", "findMyMessages"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("updown", String.valueOf(updown)),
				new BasicNameValuePair("startTime", startTime));
	}

	/**
	 * 查询他人首页
	 */
	public String getSquareTaInfo(String userId, String taUid) {
		// Both home-page queries share "/squareUser"; this one sends taUid next to the caller's
		// userId.
		return this.getHttpClient().request(buildUrl("/squareUser"), new BasicNameValuePair("method", "getSquareTaInfo"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("taUid", taUid));
	}

	/**
	 * 查询我的首页
	 */
	public String getSquareMyInfo(String userId) {
		return this.getHttpClient().request(buildUrl("/squareUser"), new BasicNameValuePair("method", "getSquareMyInfo"),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 搜索广场用户
	 *
	 * @param userId
	 *            userId
	 * @param key
	 *            关键字
	 */
	public String searchSquare(long userId, String key) {
		// Here userId is a long and is converted with String.valueOf, so 42 is sent as "42".
		return this.getHttpClient().request(buildUrl("/squareSearch"), new BasicNameValuePair("method", "search"),
				new BasicNameValuePair("userId", String.valueOf(userId)), new BasicNameValuePair("key", key));
	}

}
