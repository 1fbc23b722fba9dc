/*
 * One hot-news article as built by HotNewsItemParser and displayed by HotNewsAdapter.
 */
package com.lorvario.hotnews.entity;

import com.lorvario.http.model2.JsonEntity;

public class HotNewsItem implements JsonEntity{
	
	public long articleId;
	public String content;
	public String copyFrom;
	public String picUrl;
	public String publishTime;
	public String updateTime;
	public String title; 
	private String lead;
	public int commentNum;
	public long favorId;
	public String favorTime;
	/**
	 * The adapter treats 2 as an activity entry.
	 */
	public int type;
	public int bull;
	public int bear;
	
	/**
	 * 0 means a black title in the adapter; any other value greys it.
	 */
	public int titleState;
	
	/**
	 * Replaces a null lead with "" and stores it, so callers can use length() without a null
	 * check.
	 */
	public String getLead()
	{
		if (lead==null)
			lead="";
		return lead;
	}

	public void setLead(String lead)
	{
		this.lead = lead;
	}
}
