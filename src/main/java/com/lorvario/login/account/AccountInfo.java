/*
 * A plain data holder with public fields and no logic. Every value is a string except bound, which
 * stays false until something sets it.
 */
package com.lorvario.login.account;

import com.lorvario.http.model2.JsonEntity;

/**
 * One account bound to the user (phone, Weibo, QQ or WeChat); AccountParser fills it from JSON.
 */
public class AccountInfo implements JsonEntity {
	public String account;
	public String accountName;
	public String bindId;
	public String expiresIn;
	public String password;
	public String type;
	public String updateTime;
	public String userId;

	public String accountId;
	public String accessToken;
	public String screenName;
	public boolean bound;
}
