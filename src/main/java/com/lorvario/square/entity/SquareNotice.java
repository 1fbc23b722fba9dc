package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/***
 * 广场头部信息bean
 */
public class SquareNotice implements JsonEntity {

	/*** 广场消息 */
	public long id;

	/***
	 * 消息类型type->1:权限退订 2:弹窗+跑马灯+头部消息 3:弹窗 4:跑马灯 5:头部消息
	 *
	 */
	public int type;

	/**
	 * Shown together with content according to type, for example as a popup or scrolling text.
	 */
	public String title;

	/** 跑马灯滚动的消息 */
	public String content;

	/** Read by SquareItemParser only (guess: a notice that points at one square post). */
	public int sortNum;
	public long squareId;
	public String updateTime;
}
