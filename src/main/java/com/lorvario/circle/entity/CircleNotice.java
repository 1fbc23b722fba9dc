/*
 * A notice posted to a circle: id, circle id, title, content and creation time, plus a type and a
 * url.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleNotice implements JsonEntity {

	/*	
	 *	通知id
	 */
	public long noticeId;
	
	/*
	 * 圈子id
	 */
	public long circleId;
	
	/*
	 *通知标题 
	 */
	public String title;
	
	/*
	 * 通知内容
	 */
	public String content;
	
	/*
	 *通知创建时间 
	 */
	public long createTime;
	
	public int type;
	
	public String url;	
}
