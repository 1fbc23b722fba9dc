package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/***
 * 我的-广场信息(别人评论了我的或者别人退订vip，创建群的)
 */
public class SquareMyMsg extends AttentionListItem implements JsonEntity{
	/*** 广场Id */
	public long squareId;
	/*** 广场信息类型-【0，广场评论；1，退订VIP；2，创建群】 */
	public int msgType;
}
