/*
 * Public fields with no behaviour of their own; as a JsonEntity this is the shape one friend sync
 * item is read into, and callers read action to decide how to apply it.
 */
package com.zenribex.friend.message;

import com.lorvario.http.model2.JsonEntity;

/**
 * One friend change of the friend sync (FriendMessageParser): action 1 adds or updates, 2
 * deletes.
 */
public class FriendSummary implements JsonEntity {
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
