package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/*** 广场额外返回信息封装bean  */
public class SquareExtra implements JsonEntity {
	/*** 类型 */
	public int flag;

	/** 关注的人数 */
	public int level;

	/** 最近多少小时 主广场 */
	public int sort;

	/** 当前时间戳 */
	public long timestamp;
	
	/** 备注 */
	public String note;
	
	/** ?安全域名地址 */
	public String url;
	
	/** ?安全域名文案 */
	public String text;
	
	/**
	 * Stays 0 unless whatever fills this bean sets it.
	 */
	public int code;

	/** 用户id (UserInfoParser) */
	public long userId;
	
}
