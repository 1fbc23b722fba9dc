/*
 * Plain holder of one message; msgId is a long while msgKey and msgNo are Strings, and state,
 * bgType and msgStatus are ints as received.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One circle message (system or party notice) of the circle message list.
 */
public class CircleMsgItem implements JsonEntity {
	public long msgId;
	public String msgKey;
	public String msgNo;
	public String circleNum;
	public String title;
	public String tip;
	public String createTime;
	public int state;
	public int bgType;
	public int msgStatus;
	public String params;
	public String packageName;
	public String className;
}
