/*
 * Has the same ids and times as CircleMember, adds an int role and drops headurl.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleMemberSnapshot implements JsonEntity {
	public long circleNum;
	
	public long partyId;
	
	public long createTime;
	
	public String name;
	
	public int role;
	
	public long userId;
	
	public long inId;
}
