/*
 * Carries the parameters parsed from a link in a posted square comment, filled by LinkInfoParser
 * from the JSON keys pkg and cls among others.
 */
package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/***
 * 广场评论发表时从链接地址解析出来的参数封装bean
 *
 */
public class LinkInfo implements JsonEntity {

	/** 要打开的链接的头像或者网站Logo */
	public String headOrLogo;

	/** 要打开的App的包名 */
	public String packageName;

	/** 要打开的Activity名 */
	public String className;

	/** 要打开的activity 顶部的标题 */
	public String title;

	/** 连接的内容 */
	public String content;

	/** 传递的参数 */
	public String params;

	@Override
	public String toString() {
		// Joins all six fields into one debug line; a field that is null prints as null.
		return "headOrLogo==" + headOrLogo + " pkg==" + packageName + "  cls=="
				+ className + "  title==" + title + "  content==" + content
				+ "  prarms==" + params;
	}

}
