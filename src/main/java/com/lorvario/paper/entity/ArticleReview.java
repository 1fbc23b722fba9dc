package com.lorvario.paper.entity;

import com.lorvario.http.model2.JsonEntity;

/** 资讯评论的实体类 */
public class ArticleReview implements JsonEntity {

	/**用户ID*/
	public String userId;
	
	/**
	 * 用户头像
	 */
	public String headUrl;

	/** 评论的ID */
	public Long articleReviewId;

	/** 用户名称 */
	public String userName;

	/** 用户回复的时间 */
	public String replyTime;

	/** 回复的标识 */
	public String replyFlag;

	/** 回复的内容 */
	public String reViewContent;

	/** 文章的ID */
	public int articleId;
	
	/**
	 * 是否是vip
	 */
	public int isVip;
	
	/**
	 * 文件地址
	 */
	public String fileUrl;
	
	/**
	 * 回复数量
	 */
	public int replyCount;
	
}
