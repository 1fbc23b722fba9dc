/*
 * One member entry of a circle. CircleMemberParser fills it, and CircleDetail keeps lists of it as
 * members and admins.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleMember implements JsonEntity {
	
	public String name;
	
	public String headurl;
	
	public long createTime;
	
	public long userId;
	
	public long circleNum;
	
	public long inId;

	public long partyId;
}
