/*
 * Holds one attention or activity list entry, filled by AttentionListItemParser, which builds the
 * two nested child items with their own parsers.
 */
package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/***
 * 关注列表单个项bean
 */
public class AttentionListItem implements JsonEntity {
	public long userId;

	public String userName;

	public String headurl;

	public int isVip;

	/***
	 * 动态列表type:0,广场评论; 1,评论点赞;2,广场评论的回复;3,@我的 4,评论点赞回复;广场结果type:0,用户发广; 1,关注广场;2、赞广场;3,@ta;4,收藏的大V文章
	 */
	public int type;

	public String content;

	/**
	 * Kept as a long, read with getLong, while most other beans here keep createTime as text.
	 */
	public long createTime;

	public SquareChildItem squareChildItem;

	public UserChildItem userChildItem;

	public String params;
}
