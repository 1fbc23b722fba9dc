package com.lorvario.social.userinfo;

import com.lorvario.http.model2.JsonEntity;

/**
 * 用户个人信息实体
 *
 */
public class UserInfo implements JsonEntity{
	/** 用户昵称 */
	public String nickname;
}
