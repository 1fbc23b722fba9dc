/*
 * Pairs a named note (level, time, remark) with a user's relation to one circle: role, recent time
 * and user id.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleNote implements JsonEntity {

	public String name;
	
	public int level;
	
	public long time;
	
	public String remark;

	/** circle_rel row: 圈子唯一号, 角色, 最后活动时间, 用户id */
	public String circleNum;

	public int role;

	public String recentTime;

	public long myUserId;
	
}
