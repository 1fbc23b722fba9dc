/*
 * Holds one banner record that HotNewsBannerParser fills field by field; fields whose keys are
 * missing keep Java defaults.
 */
package com.lorvario.hotnews.entity;

import com.lorvario.http.model2.JsonEntity;

public class HotNewsBanner implements JsonEntity {
	public long id;
	public String createTime;
	public int isSelect;
	public long clickCount;
	public String imageUrl;
	public String params;
	public int clickType;
}
