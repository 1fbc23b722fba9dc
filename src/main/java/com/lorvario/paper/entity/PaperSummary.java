package com.lorvario.paper.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Not Parcelable; it is only filled by PaperSummaryParser and lives in memory.
 */
public class PaperSummary implements JsonEntity {
	
	/** 时间 */
	public String time;
	
	/** 报刊名称 */
	public String paperName;
	
	/** 头像 */
	public String headUrl;
	
	/**介绍*/
	public String paperIntroduction;
	
	/** 报刊 id */
	public long paperId;
	
	/** 用户id */
	public long userId;
	
}
