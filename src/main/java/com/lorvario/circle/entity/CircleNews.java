/*
 * Plain holder of one circle_news row; role uses the 0/5/10 values that CircleRoleEnum tests, and
 * each counter is an independent int that starts at 0.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Unread counters of one circle for one user (circle_news row).
 */
public class CircleNews implements JsonEntity {
	public String circleNum;

	public long myUserId;

	public int role;

	/** 圈子申请消息 */
	public int applyNews;

	/** 圈子邀请消息 */
	public int infoNews;

	/** 微聚会消息 */
	public int partyNews;

	/** 系统消息 */
	public int sysNews;

	/** 系统微聚会推荐 */
	public int sysPartyNews;

	/** 评价消息 */
	public int evalNews;

	/** 游戏消息 */
	public int gameNews;
}
