/*
 * Plain data holder with public fields and no logic, shared by several user lists; every id and
 * time is a long and isVip is an int.
 */
package com.lorvario.microinterviews.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A user row of a talk's lists (listeners, subscribers, reward ranking), as UserParser reads it.
 */
public class FriendEntity implements JsonEntity {
	public long userId;
	public int isVip;
	public String name;
	public String headUrl;
	public long issueId;
	public long listenId;
	public long talkId;
	public long orderId;
	public long updateTime;
	public long tjrBean;
	public long arewardId;
}
