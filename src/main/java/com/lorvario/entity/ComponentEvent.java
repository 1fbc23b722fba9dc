/*
 * Wide data holder shared by several message kinds; each source fills only some fields and leaves
 * the rest at null or 0.
 */
package com.lorvario.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One message of the user's message box: a system or friend message, or an event that opens a
 * component (packageName/className with its params). Stored in the message table.
 */
public class ComponentEvent implements JsonEntity {
	/** Row id of the message table. */
	public int id;
	public int tableId;
	public String msgId;
	public String serverMsgId;
	public String type;
	public int subType;
	public String msgType;
	public int msgTpType;
	public int msgLevel;
	public String msgTime;
	public String time;
	public String createTime;
	public String title;
	public String content;
	public String stockContent;
	public String extraJson;
	public String params;
	/**
	 * MessageParser fills pkg and cls from the server keys of those names; packageName and
	 * className below are separate fields it never sets.
	 */
	public String pkg;
	public String cls;
	public String packageName;
	public String className;
	public String appName;
	public String componentId;
	public String componentName;
	public long fromUid;
	/**
	 * toUserId is text while fromUid is a long.
	 */
	public String toUserId;
	public String headUrl;
	public String headurlLogo;
	public int isVip;
	public int authType;
	public int authLevel;
	public int infoUserLevel;
	public int category;
	public int status;
	public int handleState;
	public int flag;
	public int viewType;
}
