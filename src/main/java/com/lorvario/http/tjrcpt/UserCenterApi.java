/*
 * Wraps the user-center endpoints of a remote HTTP service. Each public method packs its arguments
 * into form name-value pairs, posts them through one shared HttpRequester, and returns the
 * response body as an unparsed String. Every request except addFriend carries a "method" pair that
 * picks the operation within a route. buildUrl turns a route such as "/friend" into the full
 * endpoint address. Several methods also serialize a small JSON object and pass it through
 * SignUtil.sign into a "sign" field, and the ones that catch throwables rethrow them through
 * sneakyThrow.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.crypto.SignUtil;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.util.PasswordDigest;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps no state per call: the requester and base address are set once and shared by all methods,
 * and the single instance comes from getInstance.
 */
public class UserCenterApi {
	/**
	 * Every request in this class goes through this one requester, created in the constructor and
	 * never replaced.
	 */
	private final HttpRequester httpRequester;
	/**
	 * Stays null until the first getInstance call creates the object.
	 */
	private static UserCenterApi instance;
	/**
	 * Set only in the constructor, so a change to the source URI after the instance exists is not
	 * picked up.
	 */
	private String baseUrl;
	
	private UserCenterApi() {
		httpRequester = new HttpRequester();
		// The configured user URI with "/tjruser" appended; buildUrl adds the route and suffix to
		// this.
		baseUrl = TjrBaseApi.mApiTjrUserUri.uri() + "/tjruser";
	}
	
	private String buildUrl(String uriStr){
		// Example: with a base of B, buildUrl("/user") yields B + "/tjruser/user.do"; no separator
		// is inserted, so routes are passed with their leading "/".
		return baseUrl + uriStr + ".do";
	}
	/**
	 * Checks once without the lock so later calls skip synchronization, then checks again inside
	 * the lock so two first callers racing here cannot both construct an instance.
	 */
	public static UserCenterApi getInstance(){
		if (instance == null) {
			synchronized (UserCenterApi.class) {
				if (instance == null) {
					instance = new UserCenterApi();
				}
			}
		}
		return instance;
	}
	
	/** 
	 * @param usrId 用户id
	 * @param purId 他人id
	 * @return Buffer{
		"userId" = Long(); 用户ID,
		"name" = String();  昵称,
		"sex" = String();       性别
		"purview" = String(); 是否认证(manager管理员 president官方 markets研究员 doghead随时认证)
		"purTitle" = String(); 认证头衔
		"purDesc" = String(); 认证描述 
		"profession" = String(); 职业
		"address" = String(); 地址
		"birthday" = String(); 生日
		"stockAge" = int(); 炒股年龄
		"investmentStyle"  = String(); 投资风格
		"selfDescription" = String();  自我描述
		"friend" = int();   好友状态（0不是好友 1待验证 2等待对方验证 3该用户已经是你的好友）
		"photos" = String[()()](); 照片链接地址(前面是用户 后面是大学校花)
		"url" = String(); 头像链接地址
		"isSpeak" = byte();   是否禁言（0正常 1有言权 2没有言权）
		}
	 */
	public String viewOtherUser(String usrId,String purId){
		 try {
			JSONObject obj = new JSONObject();
			// The signed payload holds the other user's id, purId, under "userId", while the plain
			// "userId" form field carries the caller's own id, usrId.
			obj.put("userId", purId);
			String sign = obj.toString();
			
			return httpRequester.post(buildUrl("/user"), 
					new BasicNameValuePair("method", "viewOtherUser"),
					new BasicNameValuePair("userId", usrId),
					new BasicNameValuePair("sign", SignUtil.sign(sign))
				);
		 } catch (Throwable throwable) {
				// Any throwable from this block, including one from JSONObject.put, is rethrown
				// unchanged through sneakyThrow, so the method needs no throws clause.
				throw sneakyThrow(throwable);
		 }
	}
	
	/**
	 * 更新全部信息
	 * @param name 昵称 （不可为空，2-10位字符串）
	 * @param sex 性格（0男1女）
	 * @param purview 是否认证（manager管理员 president官方 markets研究员 doghead随时认证 null普通用户）
	 * @param birthday 生日
	 * @param address 地址(省市|）
	 * @param stockAge 炒股年龄 (0距1-3年 1-3年 3-5年 5-10年 10年以上)
	 * @param investmentStyle 投资风格(短线 中线 长线 价值 专注)
	 * @param profession 职业
	 * @param selfDescription 自我描述
	 * @param type 判断图片是否有变化 0修改资料无图片上传 1上传图片后修改信息
	 * @param photo 照片链接地址(图片)
	 * @param path 字节码路径
	 * @return
	 */
	public String updateAllUser(Long userId,
			String name, String sex, String purview, String birthday,
			String address, int stockAge, String investmentStyle,
			String profession, String selfDescription, int type, File photo,
			String path){
		// Remains null, and is returned as such, when type is neither 0 nor 1, in which case no
		// request is made.
		String result = null;
		// With type 0 the profile goes out as a plain form post; photo and path are ignored.
		if(type==0){
			result = httpRequester.post(buildUrl("/userEdit"), 
					new BasicNameValuePair("method", "updateAllUser"),
					new BasicNameValuePair("userId", String.valueOf(userId)),
					new BasicNameValuePair("name", name),
					new BasicNameValuePair("sex", sex),
					new BasicNameValuePair("purview", purview),
					new BasicNameValuePair("birthday", birthday),
					new BasicNameValuePair("profession", profession),
					new BasicNameValuePair("address", address),
					new BasicNameValuePair("stockAge", String.valueOf(stockAge)),
					new BasicNameValuePair("investmentStyle", investmentStyle),
					new BasicNameValuePair("selfDescription", selfDescription),
					new BasicNameValuePair("type", "0")
					);
		}
		else if(type==1){
			// Upload mode without a photo returns null before any request is made.
			if(photo == null){
				return null;
			}
			// In upload mode the fields are encoded into the URL string built by appendParams, and
			// that string, not a form, is what uploadFile receives.
			String resultStr = httpRequester.appendParams(buildUrl("/userEdit"), 
					new BasicNameValuePair("method", "updateAllUser"),
					new BasicNameValuePair("userId", String.valueOf(userId)),
					new BasicNameValuePair("name", name),
					new BasicNameValuePair("sex", sex),
					new BasicNameValuePair("purview", purview),
					new BasicNameValuePair("birthday", birthday),
					new BasicNameValuePair("profession", profession),
					new BasicNameValuePair("address", address),
					new BasicNameValuePair("stockAge", String.valueOf(stockAge)),
					new BasicNameValuePair("investmentStyle", investmentStyle),
					new BasicNameValuePair("selfDescription", selfDescription),
					new BasicNameValuePair("type", "1")
					);
			// The file and path travel together with the prepared URL; the upload's response
			// becomes the method's result.
			result = httpRequester.uploadFile(resultStr, photo, path);
		}
		return result;
	}
	
	/**
	 * 更新用户第一次登录
	 * @param userId userId
	 * @return
	 */
	public String updateUserFirstLogin(Long userId){
		String result = null;
		// userId goes through String.valueOf, so a null Long is sent as the text "null" instead of
		// failing here.
		result = httpRequester.post(buildUrl("/userEdit"), 
				new BasicNameValuePair("method", "updateUserFirstLogin"),
				new BasicNameValuePair("userId", String.valueOf(userId))
				);
		
		return result;
	}
	
	/**
	 * 修改密码 userId 用户Id
	 * oldPwdStr 老密码
	 * newPwdStr 新密码
	 */
	public String updateMyPassword(long userId,String oldPwdStr, String newPwdStr){
		// Each password is digested first and the digest is then signed, so neither plaintext
		// password becomes a form value; reversing the two steps would change what the server
		// receives.
		return httpRequester.post(buildUrl("/userEdit"),//账号口令修改的路由
				new BasicNameValuePair("method", "updateMyPassword"),//方法
				new BasicNameValuePair("userId", String.valueOf(userId)),//用户Id
				new BasicNameValuePair("signOldPwd",SignUtil.sign(PasswordDigest.digest(oldPwdStr))),//老密码
				new BasicNameValuePair("signNewPwd",SignUtil.sign(PasswordDigest.digest(newPwdStr)))//新密码
			);
	}

	/**
	 * 查看自选股票列表
	 */
	public String viewMyStock(String usrId, String string) {
		 try {
			 JSONObject obj = new JSONObject();
			 // The second argument, not usrId, is what goes into the signed JSON under "userId";
			 // usrId is sent only as a plain field.
			 obj.put("userId", string);
			 String sign = obj.toString();
			 
			 return httpRequester.post(buildUrl("/myStock"), 
						new BasicNameValuePair("method", "viewMyStock"),
						new BasicNameValuePair("sign", SignUtil.sign(sign)),
						new BasicNameValuePair("userId", usrId)
					); 
		 } catch (Throwable throwable) {
				throw sneakyThrow(throwable);
		 }
	}
	
	/**
	 * 更新用户排序
	 */
	public String updateStockSort(String sortNums,String userId){
		// Takes sortNums before userId, the reverse of most methods here; the sort string is
		// forwarded as one unchanged value.
		return httpRequester.post(buildUrl("/myStock"), 
				new BasicNameValuePair("method", "updateSort"),
				new BasicNameValuePair("sortNums", sortNums),
				new BasicNameValuePair("userId", userId)
			); 
	}
	
	/**
	 * 添加自选股
	 */
	public String addMyStock(String fullcode,String userId){
		// Both stock ids are forwarded as given; addMyStock and delMyStock differ only in the
		// "method" value sent to "/myStock".
		return httpRequester.post(buildUrl("/myStock"), 
				new BasicNameValuePair("method", "addMyStock"),
				new BasicNameValuePair("fullcode", fullcode),
				new BasicNameValuePair("userId", userId)
			); 
	}
	
	/**
	 * 删除自选股<br>
	 * fullcode 股票代码
	 * uerId 用户ID
	 */
	public String delMyStock(String fullcode,String userId){
		return httpRequester.post(buildUrl("/myStock"), 
				new BasicNameValuePair("method", "delMyStock"),
				new BasicNameValuePair("fullcode", fullcode),
				new BasicNameValuePair("userId", userId)
			); 
	}
	
	/**
	 *  添加好友请求
	 * @param usrId 用户id
	 * @param friId 好友id
	 * @return
	 */
	public String addFriend(Long usrId,Long friId,String reqContent){
		 try {
			
			JSONObject obj = new JSONObject();
			// The friend id appears only inside the signed JSON as "ufId"; it has no form field of
			// its own.
			obj.put("ufId", friId);
			String postStr = obj.toString();
			// This post carries no "method" pair; the operation is chosen by the "/addFriend"
			// route alone, and reqContent is sent unsigned as "content".
			return httpRequester.post(buildUrl("/addFriend"),
					new BasicNameValuePair("content", reqContent),
					new BasicNameValuePair("userId", String.valueOf(usrId)),//userId
					new BasicNameValuePair("sign", SignUtil.sign(postStr)));
			
		 } catch (Throwable throwable) {
				throw sneakyThrow(throwable);
		 }
	}

	/**
	 * 删除好友<br>
	 * ufId 好友ID
	 * uerId 用户ID
	 */
	public String delFriend(long userId, long ufId){
		// delFriend and acceptFriend send the same two ids to "/friend" and differ only in the
		// "method" value.
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "delFriend"),
				new BasicNameValuePair("ufId", String.valueOf(ufId)),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 加好友请求验证<br>
	 * ufId 好友ID
	 * uerId 用户ID
	 */
	public String acceptFriend(long userId, long ufId){
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "acceptFriend"),
				new BasicNameValuePair("ufId", String.valueOf(ufId)),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 获取待验证的请求记录<br>
	 * updateTime 更新时间
	 * uerId 用户ID
	 */
	public String getFrRecordLast(long userId, long updateTime){
		// updateTime is sent as its decimal text, so 1500 becomes "1500"; getFrRecordHis below
		// sends the same fields under another method.
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "getFrRecordLast"),
				new BasicNameValuePair("updateTime", String.valueOf(updateTime)),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 获取历史通知记录<br>
	 * updateTime 更新时间
	 * uerId 用户ID
	 */
	public String getFrRecordHis(long userId, long updateTime){
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "getFrRecordHis"),
				new BasicNameValuePair("updateTime", String.valueOf(updateTime)),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 删除记录<br>
	 * ufId 好友ID
	 * uerId 用户ID
	 */
	public String delFrRecord(long userId, long ufId){
		// ufId selects the record to remove; both ids are converted to decimal text.
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "delFrRecord"),
				new BasicNameValuePair("ufId", String.valueOf(ufId)),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 获取提示信息<br>
	 * uerId 用户ID
	 */
	public String getFrAction(long userId){
		// Needs only the user id; nothing else narrows the request.
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "getFrAction"),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 删除提示<br>
	 * uerId 用户ID
	 * callBack 回调时间
	 */
	public String delFrAction(long userId, String callBack){
		// callBack is forwarded exactly as given, without conversion or signing.
		return httpRequester.post(buildUrl("/friend"), 
				new BasicNameValuePair("method", "delFrAction"),
				new BasicNameValuePair("callBack", callBack),
				new BasicNameValuePair("userId", String.valueOf(userId))
			); 
	}
	
	/**
	 * 获取我的好友列表
	 * uerId 用户ID
	 */
	public String viewFriends(long userId, long updateDate){
		 try {
			 JSONObject obj = new JSONObject();
			 obj.put("userId", updateDate);
			 String sign= obj.toString();

			 // The user id itself travels as a plain field beside the signature.
			 return httpRequester.post(buildUrl("/friend"), 
					new BasicNameValuePair("method", "viewFriends"),
					new BasicNameValuePair("sign", SignUtil.sign(sign)),
					new BasicNameValuePair("userId", String.valueOf(userId))
					); 
		 } catch (Throwable throwable) {
				throw sneakyThrow(throwable);
		 }
	}
	
	
	/**
	 * 获取用户绑定账户
	 * userId 用户ID
	 */
	public String getAllAccount(String userId){
		// userId is already a String here and is sent without conversion.
		return httpRequester.post(buildUrl("/account"), 
				new BasicNameValuePair("method", "getAllAccount"),
				new BasicNameValuePair("userId", userId)
				);
	}
	
	public String updateBindPhone(Long usrId, String phoneNo, String vCode, String pwdStr, String preVal){
		try {
			JSONObject obj = new JSONObject();
			// The signed payload pairs the new phone number and verification code with the fixed
			// type "mb".
			obj.put("account", phoneNo);
			obj.put("vcode", vCode);
			obj.put("type", "mb");
			String postStr = obj.toString();
			// The password is digested and then signed into "signPassword", while preVal is sent
			// unchanged as "beforePhone".
			return httpRequester.post(buildUrl("/account"),
					new BasicNameValuePair("method", "updateBindPhone"),
					new BasicNameValuePair("userId", String.valueOf(usrId)),
					new BasicNameValuePair("beforePhone", preVal),
					new BasicNameValuePair("signPassword", SignUtil.sign(PasswordDigest.digest(pwdStr))),
					new BasicNameValuePair("sign", SignUtil.sign(postStr))
					);
			
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
		
	}
	
	/**
	 * 绑定账户
	 */
	public String addBindAccount(String userId,String type,String code,String account,String signPassword,String accountName){
		
		try {
			JSONObject obj = new JSONObject();
			// The comparison ignores case, so both "mb" and "MB" take this branch; for type "mb"
			// the JSON gets account, vcode and type, and the password is signed.
			if(TJrLoginTypeEnum.mb.type().equalsIgnoreCase(type)){
				obj.put("account",account);
				obj.put("vcode",code);
				obj.put("type",type);
				
				// Only this branch changes signPassword, signing the value as passed in with no
				// PasswordDigest step; in the other branch it is sent exactly as the caller gave
				// it.
				signPassword = SignUtil.sign(signPassword);
			}else{
				// For other account types only account and type are signed, and code is not sent
				// at all.
				obj.put("account",account);
				obj.put("type",type);
			}
			 
			String sign = obj.toString();
			
			// accountName is sent in plain form alongside the signature and the possibly signed
			// password.
			return httpRequester.post(buildUrl("/account"), 
						new BasicNameValuePair("method", "addBindAccount"),
						new BasicNameValuePair("userId", userId),
						new BasicNameValuePair("sign", SignUtil.sign(sign)),
					 	new BasicNameValuePair("signPassword", signPassword),
					 	new BasicNameValuePair("accountName", accountName)
					); 
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	
	/**
	 * 解绑账户
	 */
	public String delBindAccount(String userId, String account,String type){
		try {
			 JSONObject obj = new JSONObject();
			 // Account and type appear only inside the signed payload; the form itself carries
			 // just method, userId and sign.
			 obj.put("account",account);
			 obj.put("type",type);
			
			 String sign = obj.toString();
			 return httpRequester.post(buildUrl("/account"),//解绑账户
					new BasicNameValuePair("method", "delBindAccount"),//方法
					new BasicNameValuePair("userId", userId),//用户ID
					new BasicNameValuePair("sign", SignUtil.sign(sign))//加密串
					); 
		 } catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		 }
	}
	
    /**
     * 获取用户主页轮播图地址
     */
	public String getDesignImage(String userId) {
		// Returns the carousel image data for the user as the server's raw string.
		return httpRequester.post(buildUrl("/components"), 
				new BasicNameValuePair("method", "getDesignImage"),
				new BasicNameValuePair("userId", userId));
	}

	/**
	 * 获取用户所有模块集合
	 */
	public String viewMarketList(String userId) {
		// Same "/components" route as getDesignImage, selected by a different "method" value.
		return httpRequester.post(buildUrl("/components"), 
				new BasicNameValuePair("method", "viewMarketList"),
				new BasicNameValuePair("userId",userId));
	}

	/**
	 * 获取模块信息
	 * componentId 模块ID
	 * cls 数据类型 1模块 2应用 3导航
	 */
	public String viewDetailAndroid(String userId, String componentId,String cls) {
		// componentId and cls are forwarded as text without validation; the server interprets the
		// cls code.
		return httpRequester.post(buildUrl("/components"), 
				new BasicNameValuePair("method", "viewDetailAndroid"),
				new BasicNameValuePair("componentId", componentId),
				new BasicNameValuePair("cls", cls),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 排序我的模块集合
	 * sorts 模块ID集合
	 */
	public String sortMyComponents(String userId, String sorts) {
		// sorts is forwarded as one string; any ordering or separator rules are left to the
		// server.
		return httpRequester.post(buildUrl("/myComponents"), 
				new BasicNameValuePair("method", "sortMyComponents"),
				new BasicNameValuePair("sorts", sorts),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 获取我的模块集合
	 * userId 用户ID
	 */
	public String findMyComponents(String userId) {
		return httpRequester.post(buildUrl("/myComponents"), 
				new BasicNameValuePair("method", "findMyComponents"),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 删除我的模块
	 * userId 用户id
	 * mycomponentsId 模块id
	 */
	public String deleteMyComponents(String userId, String mycomponentsId) {
		// mycomponentsId is the field name the server receives, spelled as written here.
		return httpRequester.post(buildUrl("/myComponents"), 
				new BasicNameValuePair("method", "deleteMyComponents"),
				new BasicNameValuePair("mycomponentsId", mycomponentsId),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 获取web模块的地址URL
	 * userId 用户ID
	 * componentId 模块ID
	 */
	public String getWebComponentsUrl(String userId, String componentId) {
		return httpRequester.post(buildUrl("/myComponents"), 
				new BasicNameValuePair("method", "getWebComponentsUrl"),
				new BasicNameValuePair("componentId", componentId),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 添加我的模块
	 * userId 用户ID
	 * componentId 模块id
	 */
	public String addMyComponents(String userId, String componentId) {
		// addMyComponents, deleteMyComponents and getWebComponentsUrl share the "/myComponents"
		// route and differ in method and id field.
		return httpRequester.post(buildUrl("/myComponents"), 
				new BasicNameValuePair("method", "addMyComponents"),
				new BasicNameValuePair("componentId", componentId),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 获取用户标签
	 * userId 用户ID
	 */
	public String getMyTag(String userId) {
		// getMyTag and intoSelectMyTag send identical fields and differ only in the "method"
		// value.
		return httpRequester.post(buildUrl("/myTag"), 
				new BasicNameValuePair("method", "getMyTag"),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 获取选中标签和全部标签的集合
	 * userId 用户ID
	 */
	public String intoSelectMyTag(String userId) {
		return httpRequester.post(buildUrl("/myTag"), 
				new BasicNameValuePair("method", "intoSelectMyTag"),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 根据标签获取推荐-我的推荐
	 * userId 用户ID
	 * tagIds 安装标签变量，并用逗号分隔开
	 */
	public String submitFriendByTag(String userId, String tagIds) {
		// tagIds is passed as one comma-separated string; it is neither split nor checked here.
		return httpRequester.post(buildUrl("/myTag"), 
				new BasicNameValuePair("method", "submitFriendByTag"),
				new BasicNameValuePair("tagIds", tagIds),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 完成选择主题
	 * userId 用户ID
	 * tagIds 选中标签的ID集合，并用逗号分隔开
	 */
	public String updateMyTag(String userId, String tagIds) {
		// Uses the same field layout as submitFriendByTag, so only the "method" value separates
		// saving tags from requesting recommendations.
		return httpRequester.post(buildUrl("/myTag"), 
				new BasicNameValuePair("method", "updateMyTag"),
				new BasicNameValuePair("tagIds", tagIds),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 获取投诉主题
	 * userId 用户ID
	 */
	public String findComplaintList(String userId) {
		// The complaint calls share the "/user" route with viewOtherUser.
		return httpRequester.post(buildUrl("/user"), 
				new BasicNameValuePair("method", "findComplaintList"),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 保存投诉信息
	 * userId 用户ID
	 * complaintId 投诉主题ID
	 * sign 加密串
	 */
	public String sendComplaint(String userId, String complaintId,String sign) {
		// The caller passes raw text in sign and it is signed here, so a value that has already
		// been signed would end up signed twice.
		return httpRequester.post(buildUrl("/user"), 
				new BasicNameValuePair("method", "sendComplaint"),
				new BasicNameValuePair("complaintId", complaintId),
				new BasicNameValuePair("sign", SignUtil.sign(sign)),
				new BasicNameValuePair("userId", userId)
				);
	}

	/**
	 * 添加系统或者好友消息
	 * userId 用户ID
	 * msgType 消息类型 0系统机密消息 1好友机密消息 2 其他
	 * msgLevel 消息等级（0，静默；1强提醒；2弱提醒）
	 * msgTime 消息时效（0，立即消息；1，过期消息；2，未来消息）
	 * tpType 数据显示格式（0无图片模式、1小图标模式、2大图标模式）
	 * headOrLogo 图标路径地址
	 * title 机密标题
	 * content 机密正文
	 * pkg 模块跳转包
	 * cls 模块跳转类
	 * params模块跳转参数
	 * pview 是否安全跳转模块（0安全模块 1非安全模块）
	 */
	public String sendMsgInfoFr(long userId, String msgType, String msgLevel,
			String msgTime, String tpType, String headOrLogo, String title,
			String content, String pkg, String cls, String params ,String pview) {
		// Twelve arguments become separate fields; only userId is converted to text, the rest are
		// sent as given, and none of them is signed.
		return httpRequester.post(buildUrl("/msgOpp"), 
				new BasicNameValuePair("method", "sendMsgInfoFr"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("msgType", msgType),
				new BasicNameValuePair("msgLevel", msgLevel),
				new BasicNameValuePair("msgTime", msgTime),
				new BasicNameValuePair("tpType", tpType),
				new BasicNameValuePair("headOrLogo", headOrLogo),
				new BasicNameValuePair("title", title),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("pkg", pkg),
				new BasicNameValuePair("cls", cls),
				new BasicNameValuePair("pview", pview),
				new BasicNameValuePair("params", params)
				);
	}

	/**
	 * 删除系统或者好友消息
	 * userId 用户ID
	 * msgType 消息类型 0系统机密消息 1好友机密消息 2 其他
	 * msgLevel 消息等级（0，静默；1强提醒；2弱提醒）
	 * params模块跳转参数
	 */
	public String deleteMsgInfoMy(long userId, String msgType, String msgLevel,
			String params) {
		// Sends a subset of the fields used by sendMsgInfoFr to the same route, picking messages
		// by type, level and params.
		return httpRequester.post(buildUrl("/msgOpp"), 
				new BasicNameValuePair("method", "deleteMsgInfoMy"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("msgType", msgType),
				new BasicNameValuePair("msgLevel", msgLevel),
				new BasicNameValuePair("params", params)
				);
	}	

	/**
	 * 将受检异常原样抛出，不做包装
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original throwable is thrown unchanged; at the call
		// sites T is inferred as an unchecked type, and the RuntimeException return type lets
		// callers write "throw sneakyThrow(...)" even though this method never returns normally.
		throw (T) thrown;
	}

}
