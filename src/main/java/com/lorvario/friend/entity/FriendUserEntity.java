/*
 * Holds one record in public fields with no logic; until filled, numbers stay 0 and strings null,
 * so status 0 also results from a missing status.
 */
package com.lorvario.friend.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A friend request record (RecordParser): status 0 = may add, 1 = waiting, 2 = may accept,
 * other = added.
 */
public class FriendUserEntity implements JsonEntity {
	public long recordId;
	public long userId;
	public String userName;
	public String headurl;
	public String headurlLarge;
	public int isVip;
	public int status;
	public String desc;
	public String content;
	public long updateTime;
	public int action;
	public String selfDescription;
}
