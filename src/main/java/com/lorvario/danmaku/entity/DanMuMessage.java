/*
 * Plain data record for one history danmaku that DanMuMessageParser fills; msgId stays text while
 * userId is a number.
 */
package com.lorvario.danmaku.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One sent danmaku in the history list of a stock (getDanMuList "list"), as DanMuMessageParser reads
 * it; createTime and msgId are the cursor for the next page.
 */
public class DanMuMessage implements JsonEntity {
	public String msgId;
	public long userId;
	public String name;
	public String headUrl;
	public String say;
	public String createTime;
}
