/*
 * Plain holder of one info-flow entry that InfoFlowParser fills; ids and infoType stay 0, and
 * strings stay null, for any key the reply lacks or leaves empty.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 圈子信息流 (circle_flow row joined with its sender from user_info).
 */
public class CircleFlow implements JsonEntity {
	public String circleNum;

	public long infoId;

	public long userId;

	public String createTime;

	public String title;

	public String picUrl;

	public String fileUrl;

	public String content;

	public String pkg;

	public String cls;

	public String params;

	public int infoType;

	/** 发信息者昵称 */
	public String infoName;

	/** 发信息者头像 */
	public String infoHeaderUrl;
}
