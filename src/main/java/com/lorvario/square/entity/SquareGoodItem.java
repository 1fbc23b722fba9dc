/*
 * Holds the user who liked a square post, plus the post and like ids, filled by SquareGoodParser
 * from server JSON.
 */
package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/***
 * 广场点赞项bean--点赞人的用户信息
 * */
public class SquareGoodItem implements JsonEntity {

	public String headurl;

	public long userId;

	public String userName;

	public int isVip;

	public String updateTime;
	/**
	 * 一条说说主键Id 相当于squareFollowId
	 */
	public long squareId;
	
	/***
	 * 一条点赞Id
	 */
	public long squareGoodId;
}
