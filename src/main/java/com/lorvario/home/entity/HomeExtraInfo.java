/*
 * Plain JSON-mapped record of an item's extra details: owner, status, creation time, title,
 * summary, author and source.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;

public class HomeExtraInfo implements JsonEntity {

	public long itemId;
	public long userId;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 创建时间
	 */
	public long createTime;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 摘要
	 * */
	public String summary;
	/**
	 * 作者
	 * */
	public String author;
	/**
	 * 来源
	 * */
	public String source;

}
