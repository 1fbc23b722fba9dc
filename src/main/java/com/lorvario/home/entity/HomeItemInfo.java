/*
 * JSON-mapped home card entry holding a code, titles, icon and link, a free-form extra string and
 * a publish timestamp.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;

public class HomeItemInfo implements JsonEntity {

	public String code;
	/**
	 * 主标题
	 */
	public String name;
	/**
	 * 副标题
	 */
	public String desc;
	/**
	 * 图片地址
	 */
	public String icon;
	/**
	 * url地址
	 */
	public String url;
	/**
	 * 扩展信息
	 */
	public String extra;
	/**
	 * 发布时间
	 */
	public long timestamp;

}
