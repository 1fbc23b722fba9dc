/*
 * Builds request parameters for a social, stock-quote and news back end and sends them through one
 * shared HttpRequester, returning whatever string that requester gives back. The constructor
 * copies each server base address once from TjrBaseApi into final fields. Small helpers join a
 * base, a path and ".do" into an endpoint, and each public method pairs an endpoint with a fixed
 * "method" value and its arguments as name-value pairs. Plain calls go through doPost or doGet.
 * Calls carrying a file first put their parameters into an address with buildUrl, then hand that
 * address, a File and a file name to uploadFile.
 */
package com.lorvario.http;

import android.text.TextUtils;
import android.util.Log;

import com.lorvario.http.api.ApiRequestParam;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Apart from the lazily set instance, nothing here changes after construction, and each request
 * method only maps Java arguments onto parameter names. The names used here, such as "say", "fkey"
 * and "msgId", are what the server receives, so a change must keep them exact. Nullable Long
 * arguments go through String.valueOf(Object), so a null id is sent as the text "null" rather than
 * failing.
 */
public class LorvarioApi {
	/**
	 * Shared object for getInstance, assigned at most once there; the public constructor can still
	 * create other instances that never touch this field.
	 */
	private static LorvarioApi instance;
	/**
	 * Base for apiUrl and the same-shaped helpers, and for the weibo detail page address; read
	 * once from TjrBaseApi in the constructor.
	 */
	private final String baseUri;
	/**
	 * Chat file server base: getFullUrl appends a path to it directly, and fetchVoteFile uses it
	 * as the address carrying getVoteFile.
	 */
	private final String chatFileUri;
	private final String qaUri;
	/**
	 * Base for klineUrl, which the millionaire and kline arena queries use.
	 */
	private final String tjrcptv1Uri;
	private final String klineUri;
	/**
	 * Used as the complete address, with no path or ".do" suffix added, for the quote and
	 * stock/plate update GET requests.
	 */
	private final String stockRealUri;
	/**
	 * Base for companyUrl, which the two company methods use.
	 */
	private final String stockF10Uri;
	/**
	 * The one requester every method sends through; getClient returns this same object.
	 */
	private final HttpRequester client;
	/**
	 * Passed to apiUrl, so news queries go to baseUri + "/newsSearch.do" and, through
	 * newsEditPath, edits go to baseUri + "/newsEdit.do".
	 */
	private final String newsSearchPath= "/newsSearch";
	private final String newsEditPath="/newsEdit";
	private final String[] klineMethods = { "get5Mindata", "get10Mindata",
			"get15Mindata", "get60Mindata", "findDateKlineBybAnda",
			"findWeekDateKlineByNum", "findMonthDateKlineByNum" };

	/**
	 * Checks instance once without a lock for the common case, then again inside the class lock,
	 * so two threads racing on the first call create only one object.
	 */
	public static LorvarioApi getInstance() {
		if (null == instance) {
			synchronized (LorvarioApi.class) {
				if (null == instance) {
					instance = new LorvarioApi();
				}
			}
		}
		return instance;
	}

	/**
	 * Copies every base address at construction, so a later change to what TjrBaseApi returns is
	 * not seen by this object; through getInstance, the values read on the first call stay in use.
	 */
	public LorvarioApi() {
		this.client = new HttpRequester();
		this.baseUri = TjrBaseApi.mApiBaseUri.uri();
		this.chatFileUri = TjrBaseApi.mApiChatFileUri.uri();
		this.qaUri = TjrBaseApi.mApiQaUri.uri();
		this.tjrcptv1Uri = TjrBaseApi.mApiTjrcptv1Uri.uri();
		this.klineUri = TjrBaseApi.mApiKLineUri.uri();
		this.stockRealUri = TjrBaseApi.mApiStockRealUri.uri();
		this.stockF10Uri = TjrBaseApi.mApiStockF10Uri.uri();
	}

	public HttpRequester getClient() {
		return client;
	}

	/**
	 * Endpoint form base + path + ".do": apiUrl("/favorites") gives baseUri + "/favorites.do". No
	 * slash is inserted, so the path must begin with its own.
	 */
	private String apiUrl(String api) {
		return this.baseUri + api + ".do";
	}

	/**
	 * Same form on tjrcptv1Uri: klineUrl("/kline/arena") gives tjrcptv1Uri + "/kline/arena.do".
	 */
	private String klineUrl(String api) {
		return this.tjrcptv1Uri + api + ".do";
	}

	/**
	 * Same form on stockF10Uri; fetchCompanyInfo and fetchCompanyByType are its only callers.
	 */
	private String companyUrl(String api) {
		return this.stockF10Uri + api + ".do";
	}

	/**
	 * squareUrl, favorUrl, topicUrl and friendsUrl each return exactly what apiUrl returns for the
	 * same path; they differ only in name.
	 */
	private String squareUrl(String api) {
		return this.baseUri + api + ".do";
	}

	private String favorUrl(String api) {
		return this.baseUri + api + ".do";
	}

	private String topicUrl(String api) {
		return this.baseUri + api + ".do";
	}

	private String friendsUrl(String api) {
		return this.baseUri + api + ".do";
	}

	/**
	 * Accepts either a ready address or a weibo id. A null or empty value, or one starting with
	 * "http" (which covers "https" too), comes back unchanged. Anything else, say "123", is
	 * treated as an id and replaced by the address buildUrl makes from baseUri +
	 * "/weibo/weibo-detail.jsp" with id=123. No request is sent.
	 */
	public String fetchWeiboDetail(String poststr) {
		if (!TextUtils.isEmpty(poststr) && !poststr.startsWith("http")) {
			poststr = this.getClient().buildUrl(
					this.baseUri + "/weibo/weibo-detail.jsp",
					new NameValuePair[] { new BasicNameValuePair("id",
							poststr) });
		}
		return poststr;
	}

	public String getBaseUri() {
		return baseUri;
	}

	/** A chat file path ("a/b.jpg") as a full address on the chat file server. */
	public String getFullUrl(String path) {
		return this.chatFileUri + path;
	}
  
	/**
	 * Posts method=isPart with pickId and userId to the helpPick component and returns the reply
	 * string as is.
	 */
	public String checkHelpPick(String pickId, String userId) {
		return this.getClient().doPost(apiUrl("/component/helpPick"), new NameValuePair[] {
				new BasicNameValuePair("method", "isPart"),
				new BasicNameValuePair("pickId", pickId),
				new BasicNameValuePair("userId", userId)});
	}

	/**
	 * contactname goes under clist and usr_id under userId; unlike most calls here, no method pair
	 * is sent.
	 */
	public String addContact(String usr_id, String contactname) {
		return this.getClient().doPost(apiUrl("/user/addcontact"),
				new NameValuePair[] { new BasicNameValuePair("userId", usr_id), new BasicNameValuePair("clist",contactname) });
	}

	/**
	 * Same pass-through rule as fetchWeiboDetail, but a non-address value becomes chatFileUri with
	 * the value under getVoteFile.
	 */
	public String fetchVoteFile(String fileId) {
		if (!TextUtils.isEmpty(fileId) && !fileId.startsWith("http"))
			fileId = this.getClient().buildUrl(
					this.chatFileUri,
					new NameValuePair[] { new BasicNameValuePair("getVoteFile",
							fileId) });
		return fileId;
	}

	/**
	 * usr_id is a Long, so a null id is sent as "null"; messageId is sent under msgId.
	 */
	public String becomeFriend(String friendRelationId, Long usr_id,
			String messageId) {

		return this.getClient().doPost(
				apiUrl("/user"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "becomeFriend"),
						new BasicNameValuePair("userId", String.valueOf(usr_id)),
						new BasicNameValuePair("friendRelationId",
								friendRelationId),
						new BasicNameValuePair("msgId", messageId) });
	}

	/**
	 * Posts method=forget with the user id and msgId to the user endpoint, the same endpoint
	 * becomeFriend uses.
	 */
	public String forgetMsg(Long usr_id, String msgId) {

		return this.getClient().doPost(
				apiUrl("/user"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "forget"),
						new BasicNameValuePair("userId", String.valueOf(usr_id)),
						new BasicNameValuePair("msgId", msgId) });
	}

	/**
	 * Posts method=getKnow; phone and type are passed through unchanged, and a null usr_id becomes
	 * "null".
	 */
	public String findKnowFriends(Long usr_id, String type, String phone) {

		return this.getClient().doPost(
				apiUrl("/user/findknowfriends"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "getKnow"),
						new BasicNameValuePair("userId", String.valueOf(usr_id)),
						new BasicNameValuePair("phone", phone),
						new BasicNameValuePair("type", type) });
	}

	/**
	 * level is sent as the page and ids as the keyword: level 2 with ids "abc" gives page=2 and
	 * keyword=abc under method autoByPage.
	 */
	public String searchAccurateByPage(Long usr_id, String ids, int level) {
		return this.getClient().doPost(
				apiUrl("/accurate/find"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "autoByPage"),
						new BasicNameValuePair("userId", String.valueOf(usr_id)),
						new BasicNameValuePair("page", String.valueOf(level)),
						new BasicNameValuePair("keyword", ids) });
	}

	/**
	 * The userIds string is sent under content, not under a user field; its format is whatever the
	 * caller builds.
	 */
	public String sendInviteMass(Long usr_id, String userIds) {
		return this.getClient().doPost(
				apiUrl("/invite/sendinvite"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "sendMass"),
						new BasicNameValuePair("userId", String.valueOf(usr_id)),
						new BasicNameValuePair("content", userIds) });
	}

	/**
	 * GET on stockRealUri itself, with no method pair. This method and getStockRunAll differ only
	 * in sending the codes as fullcodes or fullcodesAll; both add an isRun pair with an empty
	 * value.
	 */
	public String getStockRunByCodes(String fullcodes) {
		return this
				.getClient()
				.doGet(this.stockRealUri,
						new NameValuePair[] {
								new BasicNameValuePair("fullcodes", fullcodes),
								new BasicNameValuePair("isRun", "") });
	}

	public String getStockRunAll(String fullcodes) {
		return this
				.getClient()
				.doGet(this.stockRealUri,
						new NameValuePair[] {
								new BasicNameValuePair("fullcodesAll", fullcodes),
								new BasicNameValuePair("isRun", "") });
	}

	/**
	 * methodStr picks the company query. page is sent as text, so page 1 becomes "1".
	 */
	public String fetchCompanyInfo(String methodStr, String fullcode, int page) {
		return this.getClient().doPost(
				companyUrl("/company"),
				new NameValuePair[] {
						new BasicNameValuePair("method", methodStr),
						new BasicNameValuePair("fullcode", fullcode),
						new BasicNameValuePair("page", String.valueOf(page)) });
	}

	/**
	 * isDirector has three cases. null leaves the type pair out entirely, true sends type=director
	 * and false sends type=executive. The comparison isDirector == true unboxes the Boolean, which
	 * is only reached after the null check.
	 */
	public String fetchCompanyByType(String methodStr, String fullcode,
			Boolean isDirector) {
		if (null == isDirector) {
			return this.getClient().doPost(
					companyUrl("/company"),
					new NameValuePair[] {
							new BasicNameValuePair("method", methodStr),
							new BasicNameValuePair("fullcode", fullcode) });
		} else {
			return this
					.getClient()
					.doPost(companyUrl("/company"),
							new NameValuePair[] {
									new BasicNameValuePair("method", methodStr),
									new BasicNameValuePair("fullcode", fullcode),
									new BasicNameValuePair(
											"type",
											(isDirector == true) ? "director"
													: "executive") });
		}
	}

	/**
	 * GET on stockRealUri with method updateAllStockAndPlate; time is sent in whatever format the
	 * caller gives.
	 */
	public String updateStockAndPlate(String time) {
		return this
				.getClient()
				.doGet(this.stockRealUri,
						new NameValuePair[] {
								new BasicNameValuePair("method",
										"updateAllStockAndPlate"),
								new BasicNameValuePair("time", time) });
	}

	/**
	 * GET on the newsPaperOpp component; page and paperId are primitives, so both are always sent
	 * as numeric text.
	 */
	public String getPaperArticleList(long paperId, int page) {

		return this
				.getClient()
				.doGet(apiUrl("/component/newsPaperOpp"),
						new NameValuePair[] {
								new BasicNameValuePair("method",
										"getArticleListByPaperId"),
								new BasicNameValuePair("page", String
										.valueOf(page)),
								new BasicNameValuePair("paperId",
										String.valueOf(paperId)) });
	}

	/**
	 * paperId is sent under paperRelArticleId, not paperId. Being a Long, a null value is sent as
	 * "null".
	 */
	public String getPaperContent(Long paperId, long userId) {
		return this
				.getClient()
				.doGet(apiUrl("/component/newsPaperOpp"),
						new NameValuePair[] {
								new BasicNameValuePair("method", "getContent"),
								new BasicNameValuePair("userId", String
										.valueOf(userId)),
								new BasicNameValuePair("paperRelArticleId",
										String.valueOf(paperId)) });
	}


	/**
	 * The mobiles string is sent under the userId key with method getAccounts.
	 */
	public String getOtherAccounts(String mobiles) {
		return this.getClient().doPost(
				apiUrl("/user/otherAccount"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "getAccounts"),
						new BasicNameValuePair("userId", mobiles) });
	}

    /**
     * type picks the transport. 0 posts the eight fields as a form. 1 puts the same eight fields
     * into the upload address and sends the file at iconPath named iconTitle. Any other value
     * returns null without a request, so callers must handle null.
     */
    public String publishWeibo(int weiboType, String weiboTitle,
                               String content, String voteTitle, int voteType, String option,
                               long userId, String iconTitle, String iconPath, int type) {
        // Debug log of type and icon name only; it has no effect on the request.
        Log.d("t", "..updateAllUserInfo..type=" + type + " FileName ="
                + iconTitle);
        if (0 == type) {
            return this
                    .getClient()
                    .doPost(apiUrl("/weibo"),
                            new NameValuePair[]{
                                    new BasicNameValuePair("method", "addWeibo"),
                                    new BasicNameValuePair("weiboType", String
                                            .valueOf(weiboType)),
                                    new BasicNameValuePair("weiboTitle", weiboTitle),
                                    new BasicNameValuePair("content", content),
                                    new BasicNameValuePair("voteTitle", voteTitle),
                                    new BasicNameValuePair("voteType", String
                                            .valueOf(voteType)),
                                    new BasicNameValuePair("option", option),
                                    new BasicNameValuePair("userId", String
                                            .valueOf(userId)) });
        } else if (1 == type) {
            // uploadFile takes only an address, a file and a name, so the text fields travel in
            // the address built here instead of a form body.
            String noticeUri = this
                    .getClient()
                    .buildUrl(apiUrl("/weibo"),
                            new NameValuePair[]{
                                    new BasicNameValuePair("method", "addWeibo"),
                                    new BasicNameValuePair("weiboType", String
                                            .valueOf(weiboType)),
                                    new BasicNameValuePair("weiboTitle", weiboTitle),
                                    new BasicNameValuePair("content", content),
                                    new BasicNameValuePair("voteTitle", voteTitle),
                                    new BasicNameValuePair("voteType", String
                                            .valueOf(voteType)),
                                    new BasicNameValuePair("option", option),
                                    new BasicNameValuePair("userId", String
                                            .valueOf(userId)) });
            // iconPath must not be null here, since new File(null) throws NullPointerException.
            // Whether the file exists is not checked before the upload.
            File file = new File(iconPath);
            Log.d("t", "file is " + file.getPath());
            return this.client.uploadFile(noticeUri, file, iconTitle);
        } else {
            return null;
        }

    }

    /**
     * GET on the tjrcptv1 base with method isPlayer; a null userId is sent as "null".
     */
    public String isMillionairePlayer(Long userId, String gameId) {
        return this
                .getClient()
                .doGet(klineUrl("/millionaire"),
                        new NameValuePair[]{
                                new BasicNameValuePair("method", "isPlayer"),
                                new BasicNameValuePair("userId", String.valueOf(userId)),
                                new BasicNameValuePair("gameId", gameId) });
    }

	/**
	 * GET with method isPart on the kline arena endpoint, same shape as isMillionairePlayer.
	 */
	public String isKlineArenaPart(Long userId, String klineArenaId) {
		return this.getClient().doGet(
				klineUrl("/kline/arena"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "isPart"),
						new BasicNameValuePair("userId", String.valueOf(userId)),
						new BasicNameValuePair("klineArenaId", klineArenaId) });
	}

	/**
	 * Posts method getMyFavorites with only the user id.
	 */
	public String getMyFavorites(Long userId) {
		return this.getClient().doPost(
				apiUrl("/favorites"),
				new NameValuePair[] {
						new BasicNameValuePair("method", "getMyFavorites"),
						new BasicNameValuePair("userId", String.valueOf(userId)) });
	}
	
	/**
	 * Posts method=isFavor with fkey and userId. It uses the client field directly, which is the
	 * same object getClient returns.
	 */
	public String isFavor(Long userId,String fkey){
		return this.client.doPost(apiUrl("/favorites"),new NameValuePair[]{
			new BasicNameValuePair("method","isFavor"),
			new BasicNameValuePair("fkey", fkey),
			new BasicNameValuePair("userId", String.valueOf(userId))
		});
	}


	/**
	 * All four numbers go through String.valueOf, so 0 is sent as "0" rather than left out.
	 */
	public String getMyFavoritesRecordList(Long userId,int ftype,long recordId,long time){
		return this.getClient().doPost(apiUrl("/favorites"),
				new NameValuePair[]{
						new BasicNameValuePair("method","getMyFavoritesRecordList"),
						new BasicNameValuePair("ftype",String.valueOf(ftype)),
						new BasicNameValuePair("recordId",String.valueOf(recordId)),
						new BasicNameValuePair("time",String.valueOf(time)),
						new BasicNameValuePair("userId",String.valueOf(userId))
				});
	}
	
	/**
	 * params goes through String.valueOf, so a null params is sent as the text "null", while a
	 * null fkey is handed to the pair as null.
	 */
	public String addMyFavoritesRecord(Long userId,int ftype,String params,String fkey){
		return this.client.doPost(apiUrl("/favorites"),new NameValuePair[]{
			new BasicNameValuePair("method","addMyFavoritesRecord"),
			new BasicNameValuePair("ftype",String.valueOf(ftype)),
			new BasicNameValuePair("userId",String.valueOf(userId)),
			new BasicNameValuePair("fkey",fkey),
			new BasicNameValuePair("params", String.valueOf(params))
		});

		
	}

	/**
	 * favoriteIds is sent as one recordIds string; the list format is set by the caller.
	 */
	public String deleteFavoriteRecords(Long userId,int ftype,String favoriteIds){
		return this.getClient().doPost(apiUrl("/favorites"),
				new NameValuePair[]{
						new BasicNameValuePair("method", "deleteRecords"),
						new BasicNameValuePair("ftype", String.valueOf(ftype)),
						new BasicNameValuePair("userId", String.valueOf(userId)),
						new BasicNameValuePair("recordIds",favoriteIds)
				});
	}
	/**
	 * findTime is sent under createTime; String.valueOf on this String turns null into "null".
	 */
	public String getSquareFollow(long userId,long squareId,String findTime,String order,int num){
		return this.getClient().doPost(squareUrl("/squareSearch"), new NameValuePair[]{
				new BasicNameValuePair("method","getSquareFollow"),
				new BasicNameValuePair("userId",String.valueOf(userId)),
				new BasicNameValuePair("squareId",String.valueOf(squareId)),
				new BasicNameValuePair("createTime",String.valueOf(findTime)),
				new BasicNameValuePair("order",order),
				new BasicNameValuePair("num",String.valueOf(num))
		});
	}
	
	/**
	 * Text follow with the content under say; addSquareVoiceFollow uses the same endpoint and
	 * method but uploads a file instead.
	 */
	public String addSquareFollow(long squareId, long userId,
			String followContent) {
		return this.getClient().doPost(squareUrl("/squareEdit"), new NameValuePair[]{
				new BasicNameValuePair("method", "addFollow"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("squareId", String.valueOf(squareId)),
				new BasicNameValuePair("say", followContent)
		});
	}
	
	/**
	 * Text counterpart of addSquareVoiceComment: the content goes under say, and replyId is always
	 * sent as a number.
	 */
	public String addSquareComment(long followId,long userId,long replyId,String commentContent){
		return this.getClient().doPost(squareUrl("/squareEdit"), new NameValuePair[]{
				new BasicNameValuePair("method","addComment"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("replyId",String.valueOf(replyId)),
				new BasicNameValuePair("followId",String.valueOf(followId)),
				new BasicNameValuePair("say",commentContent)
		});
	}
	
	/**
	 * Posts method delFollow with the user and follow ids to squareEdit.
	 */
	public String delSquareFollow(long userId, long followId) {
		return this.getClient().doPost(squareUrl("/squareEdit"), new NameValuePair[]{
				new BasicNameValuePair("method", "delFollow"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("followId", String.valueOf(followId))
		});
	}
	
	/**
	 * The argument and parameter names cross over: updateTime is sent as beginTime, and findTime
	 * as updateTime.
	 */
	public String getSquare(long userId,String updateTime,String findTime,int num){
		return this.getClient().doPost(squareUrl("/squareSearch"), new NameValuePair[]{
				new BasicNameValuePair("method", "getSquare"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("num", String.valueOf(num)),
				new BasicNameValuePair("beginTime", updateTime),
				new BasicNameValuePair("updateTime", findTime)
		});

	}
	
	/**
	 * findTime goes under createTime and updateTime under beginTime, unlike getSquare, where
	 * findTime fills updateTime.
	 */
	public String getUserSquare(long userId,String updateTime,String findTime,int num){
		return this.getClient().doPost(squareUrl("/squareSearch"), new NameValuePair[]{
				new BasicNameValuePair("method", "getUserSquare"),
				new BasicNameValuePair("createTime", findTime),
				new BasicNameValuePair("beginTime", updateTime),
				new BasicNameValuePair("num", String.valueOf(num)),
				new BasicNameValuePair("userId", String.valueOf(userId))
		});
	}
	
	/**
	 * Comment page for one follow, selected by createTime, num and order; order is passed through
	 * as given.
	 */
	public String getSquareComment(long userId,long followId,String findTime,int num,String order){
		return this.getClient().doPost(squareUrl("/squareSearch"), new NameValuePair[]{
				new BasicNameValuePair("method", "getComment"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("followId", String.valueOf(followId)),
				new BasicNameValuePair("createTime", findTime),
				new BasicNameValuePair("num", String.valueOf(num)),
				new BasicNameValuePair("order", order)
		});
	}
	
	/**
	 * Posts method updateGood with the square and user ids.
	 */
	public String updateSquareGood(long squareId, long userId) {
		return this.getClient().doPost(squareUrl("/squareEdit"), new NameValuePair[]{
				new BasicNameValuePair("method", "updateGood"),
				new BasicNameValuePair("squareId", String.valueOf(squareId)),
				new BasicNameValuePair("userId", String.valueOf(userId))
		});
	}
	
	/**
	 * Posts method delComment with the user and comment ids.
	 */
	public String delSquareComment(long userId,long commentId){
		return this.getClient().doPost(squareUrl("/squareEdit"),new NameValuePair[]{
				new BasicNameValuePair("method", "delComment"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("commentId", String.valueOf(commentId))
		});
	}
	
	/**
	 * A non-empty path selects the upload branch, which sends the file and only eight fields:
	 * method, parentId, userId, type, pkg, cls, pview and say. stype, title, content and params
	 * are sent only by the form branch, taken when path is null or empty.
	 */
	public String addSquare(long parentId,long userId,String type,String say,String stype,
							String title,String content,String params,String path,String pkg,String cls,
							String pview){
		if(null != path && !"".equals(path)){
			String addSquareUri = this.getClient().buildUrl(squareUrl("/squareEdit"),new NameValuePair[]{
					new BasicNameValuePair("method", "addSquare"),
					new BasicNameValuePair("parentId",String.valueOf(parentId)),
					new BasicNameValuePair("userId",String.valueOf(userId)),
					new BasicNameValuePair("type", type),
					new BasicNameValuePair("pkg",pkg),
					new BasicNameValuePair("cls",cls),
					new BasicNameValuePair("pview",pview),
					new BasicNameValuePair("say",say)});
			File file = new File(path);
			// The file name is the text after the last slash: "/sdcard/pic/a.jpg" gives "a.jpg".
			// With no slash, lastIndexOf returns -1, so the start index is 0 and the whole path is
			// used.
			String fileName = path.substring(path.lastIndexOf("/")+1,path.length());
			return this.client.uploadFile(addSquareUri, file, fileName);
		}else{
			// Form branch: the same eight fields plus the four text fields.
			return this.getClient().doPost(squareUrl("/squareEdit"),new NameValuePair[]{
					new BasicNameValuePair("method", "addSquare"),
					new BasicNameValuePair("parentId",String.valueOf(parentId)),
					new BasicNameValuePair("userId",String.valueOf(userId)),
					new BasicNameValuePair("type", type),
					new BasicNameValuePair("pkg",pkg),
					new BasicNameValuePair("cls",cls),
					new BasicNameValuePair("pview",pview),
					new BasicNameValuePair("say",say),
					new BasicNameValuePair("stype", stype),
					new BasicNameValuePair("title", title),
					new BasicNameValuePair("content",content),
					new BasicNameValuePair("params",params)
			});
		}
	}
	
	/**
	 * goodTime is sent under updateTime, together with num for the page size.
	 */
	public String getSquareGood(long userId, long squareId, String goodTime,
			int num) {
		return this.getClient().doPost(squareUrl("/squareSearch"),new NameValuePair[]{
				new BasicNameValuePair("method", "getGood"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("squareId",String.valueOf(squareId)),
				new BasicNameValuePair("updateTime",goodTime),
				new BasicNameValuePair("num",String.valueOf(num))
		});
	}
	
	/**
	 * Posts method delSquare with the square and user ids.
	 */
	public String delSquare(long userId,long squareId){
		return this.getClient().doPost(squareUrl("/squareEdit"),new NameValuePair[]{
				new BasicNameValuePair("method", "delSquare"),
				new BasicNameValuePair("squareId",String.valueOf(squareId)),
				new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	
	/**
	 * Same two-branch shape as addSquare on the friendsSay endpoint, but without parentId. A
	 * non-empty path uploads the file with seven fields; otherwise all eleven fields are posted as
	 * a form.
	 */
	public String addFriendsCircle(long userId,String type,String say,String stype,
			String title,String content,String params,String path,String pkg,String cls,
			String pview){
		if(null != path && !"".equals(path)){
			String addFriendsCircleUri = this.getClient().buildUrl(friendsUrl("/friendsSay"),new NameValuePair[]{
					new BasicNameValuePair("method", "addFriendsCircle"),
					new BasicNameValuePair("userId",String.valueOf(userId)),
					new BasicNameValuePair("type",type),
					new BasicNameValuePair("pkg",pkg),
					new BasicNameValuePair("cls",cls),
					new BasicNameValuePair("pview",pview),
					new BasicNameValuePair("say",say)
			});
			File file = new File(path);
			// Derived as in addSquare: the text after the last "/", or the whole path if it has
			// none.
			String fileName = path.substring(path.lastIndexOf("/")+1,path.length());
			return this.client.uploadFile(addFriendsCircleUri, file, fileName);
		}else{
			return this.getClient().doPost(friendsUrl("/friendsSay"), new NameValuePair[]{
				new BasicNameValuePair("method", "addFriendsCircle"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("pkg",pkg),
				new BasicNameValuePair("cls",cls),
				new BasicNameValuePair("pview",pview),
				new BasicNameValuePair("say",say),
				new BasicNameValuePair("stype", stype),
				new BasicNameValuePair("title", title),
				new BasicNameValuePair("content",content),
				new BasicNameValuePair("params",params)
			});
		}
	}

	/**
	 * Posts method delFriendsCircle with msgId and userId to friendsSay.
	 */
	public String delFriendsCircle(long userId,long msgId){
		return this.getClient().doPost(friendsUrl("/friendsSay"), new NameValuePair[]{
				new BasicNameValuePair("method", "delFriendsCircle"),
				new BasicNameValuePair("msgId",String.valueOf(msgId)),
				new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	
	/**
	 * Same endpoint and pairs as delFriendsCircle, differing only in method
	 * findFriendsCircleByMsgId.
	 */
	public String findFriendsCircleByMsgId(long userId,long msgId){
		return this.getClient().doPost(friendsUrl("/friendsSay"), new NameValuePair[]{
				new BasicNameValuePair("method", "findFriendsCircleByMsgId"),
				new BasicNameValuePair("msgId",String.valueOf(msgId)),
				new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	
	/**
	 * A voice review is sent when path and fileName are both non-empty: the upload address carries
	 * type=voice and second, and reviewContent is not sent. Otherwise a text review is posted with
	 * content and no type or second. The file name comes from the caller, not from the path.
	 */
	public String addFriendsReview(long userId,long msgId,String reviewContent,String replyUserId,String path,
			String fileName,String second){
		if((!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(path))){
			String reviewUri = this.getClient().buildUrl(friendsUrl("/friendsReview"), new NameValuePair[]{
					new BasicNameValuePair("method", "addReview"),
					new BasicNameValuePair("msgId", String.valueOf(msgId)),
					new BasicNameValuePair("userId",String.valueOf(userId)),
					new BasicNameValuePair("replyUserId", replyUserId),
					new BasicNameValuePair("type", "voice"),
					new BasicNameValuePair("second", second)
			});
			File file = new File(path);
			return this.client.uploadFile(reviewUri, file, fileName);
		}else{
			return this.getClient().doPost(friendsUrl("/friendsReview"), new NameValuePair[]{
					new BasicNameValuePair("method","addReview"),
					new BasicNameValuePair("msgId",String.valueOf(msgId)),
					new BasicNameValuePair("content",reviewContent),
					new BasicNameValuePair("replyUserId",replyUserId),
					new BasicNameValuePair("userId",String.valueOf(userId))
			});
		}
	}
	
	/**
	 * Posts method delReview with msgId, reviewId and userId to friendsReview.
	 */
	public String delFriendsReview(long userId,long msgId,long reviewId) {
		return this.getClient().doPost(friendsUrl("/friendsReview"), new NameValuePair[]{
				new BasicNameValuePair("method","delReview"),
				new BasicNameValuePair("msgId",String.valueOf(msgId)),
				new BasicNameValuePair("reviewId",String.valueOf(reviewId)),
				new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	
	/**
	 * addFriendsGood and delFriendsGood differ only in method, addGood versus delGood, on the
	 * friendsGood endpoint.
	 */
	public String addFriendsGood(long userId,long msgId){
		return this.getClient().doPost(friendsUrl("/friendsGood"), new NameValuePair[]{
			new BasicNameValuePair("method","addGood"),
			new BasicNameValuePair("msgId",String.valueOf(msgId)), 
			new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	
	public String delFriendsGood(long userId,long msgId){
		return this.getClient().doPost(friendsUrl("/friendsGood"), new NameValuePair[]{
			new BasicNameValuePair("method","delGood"),
			new BasicNameValuePair("msgId",String.valueOf(msgId)), 
			new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	/**
	 * Posts method getHotTopic with only the user id to squareTopic.
	 */
	public String getHotTopic(long userId){
		return this.getClient().doPost(squareUrl("/squareTopic"), new NameValuePair[]{
				new BasicNameValuePair("method","getHotTopic"),
				new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}
	
	/**
	 * The search text is sent under topicName.
	 */
	public String searchTopic(long userId,String search){
		return this.getClient().doPost(squareUrl("/squareTopic"), new NameValuePair[]{
				new BasicNameValuePair("method", "searchTopic"),
				new BasicNameValuePair("topicName", search),
				new BasicNameValuePair("userId", String.valueOf(userId))
		});
	}
	
	/**
	 * findtime is sent as updateTime and updatetime as beginTime, the same crossing as in
	 * getSquare.
	 */
	public String getTopicSquare(String findtime,String updatetime,int num,long userId,String topicName){
		return this.getClient().doPost(squareUrl("/squareTopic"), new NameValuePair[]{
			new BasicNameValuePair("method","getTopicSquare"),
			new BasicNameValuePair("updateTime",findtime),
			new BasicNameValuePair("beginTime",updatetime),
			new BasicNameValuePair("userId",String.valueOf(userId)),
			new BasicNameValuePair("num",String.valueOf(num)),
			new BasicNameValuePair("topicName", topicName)
		});
	}
	
	/**
	 * topicUrl builds the same address as squareUrl, so this reaches squareTopic like
	 * getTopicSquare, but without a topic name.
	 */
	public String getUserStockSquare(String findtime,String updatetime,int num,long userId){
		return this.getClient().doPost(topicUrl("/squareTopic"), new NameValuePair[]{
			new BasicNameValuePair("method","getUserStockSquare"),
			new BasicNameValuePair("updateTime",findtime),
			new BasicNameValuePair("beginTime",updatetime),
			new BasicNameValuePair("userId",String.valueOf(userId)),
			new BasicNameValuePair("num",String.valueOf(num))
		});
	}
	
	/**
	 * updateTime goes under favorTime, pageNum under num and recordId under favorId.
	 */
	public String getFavorSquare(String updateTime, int pageNum,	long userId, long recordId){
		return this.getClient().doPost(favorUrl("/squareFavor"), new NameValuePair[]{
			new BasicNameValuePair("method","getFavorSquare"),
			new BasicNameValuePair("favorTime",updateTime),
			new BasicNameValuePair("num",String.valueOf(pageNum)),
			new BasicNameValuePair("userId",String.valueOf(userId)),
			new BasicNameValuePair("favorId",String.valueOf(recordId))
		});
	}
	
	/**
	 * Always uploads and never checks path: a null path makes new File throw NullPointerException.
	 * second is sent as text, so 5 becomes "5".
	 */
	public String addSquareVoiceFollow(long squareId,long userId,String path,String fileName,int second){
			String addFollowUri = this.getClient().buildUrl(squareUrl("/squareEdit"), new NameValuePair[]{
				new BasicNameValuePair("method", "addFollow"),
				new BasicNameValuePair("squareId",String.valueOf(squareId)),
				new BasicNameValuePair("userId",String.valueOf(userId)),
				new BasicNameValuePair("type", "voice"),
				new BasicNameValuePair("second",String.valueOf(second))
			});
			File file = new File(path);
			return this.client.uploadFile(addFollowUri, file, fileName);
	}
	
	/**
	 * Voice counterpart of addSquareComment; like addSquareVoiceFollow, it uploads without
	 * checking path.
	 */
	public String addSquareVoiceComment(long followId,long userId,long replyId,String path,
			String fileName,int second){
		String addVoiceFollowUri = this.getClient().buildUrl(squareUrl("/squareEdit"), new NameValuePair[]{
			new BasicNameValuePair("method", "addComment"),
			new BasicNameValuePair("followId", String.valueOf(followId)),
			new BasicNameValuePair("userId", String.valueOf(userId)),
			new BasicNameValuePair("replyId", String.valueOf(replyId)),
			new BasicNameValuePair("type","voice"),
			new BasicNameValuePair("second", String.valueOf(second))
		});
		File file = new File(path);
		return this.client.uploadFile(addVoiceFollowUri, file, fileName);
	}
	
    /**
     * Hands a prepared ApiRequestParam and an address straight to the requester's request method;
     * unlike the other methods, this one does not build the address.
     */
    public String executeRequest(ApiRequestParam mParam, String url){
        return this.getClient().request(mParam,url);
    }
	
	/**
	 * Sends method addInform by GET to squareFavor, while getFavorSquare posts to the same
	 * endpoint.
	 */
	public String addSquareInform(long userId,long squareId){
		return this.getClient().doGet(squareUrl("/squareFavor"), new NameValuePair[]{
			new BasicNameValuePair("method","addInform"),
			new BasicNameValuePair("squareId",String.valueOf(squareId)),
			new BasicNameValuePair("userId",String.valueOf(userId))
		});
	}

    /**
     * The caller supplies the token endpoint. The grantType argument is sent as code, grant_type
     * is fixed to authorization_code as in the OAuth 2.0 code exchange, and seceret goes under
     * secret.
     */
    public String getWeixinAccessToken(String url,String appid,String seceret,String grantType){
        return this.getClient().doGet(url, new NameValuePair[]{
                new BasicNameValuePair("appid",appid),
                new BasicNameValuePair("secret",seceret),
                new BasicNameValuePair("code",grantType),
                new BasicNameValuePair("grant_type","authorization_code")
        });
    }

    /**
     * GET on the caller's address with the token under access_token and the id under openid.
     */
    public String checkWeixinToken(String url,String token,String openId){
        return this.getClient().doGet(url, new NameValuePair[]{
                new BasicNameValuePair("access_token",token),
                new BasicNameValuePair("openid",openId)
        });
    }

    /**
     * The type argument is sent as updateTime; getArticleHistory has the same shape with method
     * getArticleHis.
     */
    public String getArticleLast(Long usr_id,String type) {
        return this.client.doPost(apiUrl(newsSearchPath),new NameValuePair[]{
                new BasicNameValuePair("method","getArticleLast"),
                new BasicNameValuePair("updateTime",type),
                new BasicNameValuePair("userId",String.valueOf(usr_id))
        });
    }

    public String getArticleHistory(Long usr_id,String type){
        return this.client.doPost(apiUrl(newsSearchPath),new NameValuePair[]{
                new BasicNameValuePair("method","getArticleHis"),
                new BasicNameValuePair("updateTime",type),
                new BasicNameValuePair("userId",String.valueOf(usr_id))
        });
    }

    /**
     * Here type is a long article id, sent under articleId.
     */
    public String getArticleV1(Long usr_id,long type){
        return this.client.doPost(apiUrl(newsSearchPath),new NameValuePair[]{
                new BasicNameValuePair("method","getArticleV1"),
                new BasicNameValuePair("articleId",String.valueOf(type)),
                new BasicNameValuePair("userId",String.valueOf(usr_id))
        });
    }

    /**
     * The voice branch needs all three conditions: the file at path exists, the text is empty and
     * time parses to a positive int. Evaluation stops at the first false test, so time is parsed
     * only when the first two hold. A null or empty path fails the first test, and a non-numeric
     * time then throws NumberFormatException.
     */
    public String addNewsComment(long articleId,long userId,long replyuserId,String commentcontent,String path,String fileName,String time){
        if(!TextUtils.isEmpty(path) && new File(path).exists() && TextUtils.isEmpty(commentcontent) && Integer.parseInt(time)>0){
            // The upload address carries type=voice and time as second, unchanged, for example
            // "12"; commentcontent is not sent.
            String addNewsCommentUri = this.client.buildUrl(apiUrl(newsEditPath),new NameValuePair[]{
                    new BasicNameValuePair("method","addComment"),
                    new BasicNameValuePair("articleId",String.valueOf(articleId)),
                    new BasicNameValuePair("userId",String.valueOf(userId)),
                    new BasicNameValuePair("replyUserId",String.valueOf(replyuserId)),
                    new BasicNameValuePair("type","voice" ),
                    new BasicNameValuePair("second",time)
            });
            // A second File for the same path; the one in the condition served only the exists
            // test.
            File file = new File(path);
            return this.client.uploadFile(addNewsCommentUri, file,fileName);
        }else{
            // Text branch, taken whenever any voice test fails, so a non-empty comment is posted
            // as text even when a valid voice file is given.
            return this.client.doPost(apiUrl(newsEditPath),new NameValuePair[]{
                    new BasicNameValuePair("method","addComment"),
                    new BasicNameValuePair("articleId",String.valueOf(articleId)),
                    new BasicNameValuePair("replyUserId",String.valueOf(replyuserId)),
                    new BasicNameValuePair("content",commentcontent),
                    new BasicNameValuePair("userId",String.valueOf(userId))
            });
        }
    }

    /**
     * time is sent under updateTime to page the article's comment history.
     */
    public String getCommentHistory(long userId,long articleId,String time){
        return this.client.doPost(apiUrl(newsSearchPath),new NameValuePair[]{
                new BasicNameValuePair("method","getCommentHis"),
                new BasicNameValuePair("updateTime",time),
                new BasicNameValuePair("articleId",String.valueOf(articleId)),
                new BasicNameValuePair("userId",String.valueOf(userId))
        });
    }

    /**
     * commentId is a String and is passed through unconverted.
     */
    public String delNewsComment(long userId,String commentId){
        return this.client.doPost(apiUrl(newsEditPath),new NameValuePair[]{
                new BasicNameValuePair("method","delComment"),
                new BasicNameValuePair("commentId",commentId),
                new BasicNameValuePair("userId",String.valueOf(userId))
        });
    }

    /**
     * addBull and addBear differ only in method; articleId is passed through as a String.
     */
    public String addBull(long userId,String articleId){
        return this.client.doPost(apiUrl(newsEditPath),new NameValuePair[]{
                new BasicNameValuePair("method","addBull"),
                new BasicNameValuePair("userId",String.valueOf(userId)),
                new BasicNameValuePair("articleId",articleId)
        });
    }

    public String addBear(long userId,String articleId){
        return this.client.doPost(apiUrl(newsEditPath),new NameValuePair[]{
                new BasicNameValuePair("method","addBear"),
                new BasicNameValuePair("userId",String.valueOf(userId)),
                new BasicNameValuePair("articleId",articleId)
        });
    }

    /**
     * The article id is sent under id, not articleId as in the other news calls.
     */
    public String addClickCount(long userId,long articleId) {
        return this.client.doPost(apiUrl(newsEditPath),new NameValuePair[]{
                new BasicNameValuePair("method","addClickCount"),
                new BasicNameValuePair("userId",String.valueOf(userId)),
                new BasicNameValuePair("id",String.valueOf(articleId))
        });
    }



}
