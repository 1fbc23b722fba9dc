/*
 * Field holder for one comment, typed as a JsonEntity so the JSON layer can produce it. It carries
 * no logic of its own.
 */
package com.lorvario.stockschedule.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A comment on a stock schedule article (CommentParser). updateTime is "yyyyMMddHHmmss" as a
 * number; with commentId it is the paging anchor for the next page.
 */
public class Comment implements JsonEntity {
	public long commentId;
	public String content;
	public String headUrl;
	public long updateTime;
	public long userId;
	public String userName;
	public int isVip;
}
