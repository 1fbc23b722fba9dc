/*
 * A titled record of a user in a circle, spanning startTime to endTime, with a count.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleRecord implements JsonEntity {

	public long userId;

	public long circleId;
	
	public long recordId;
	
	public String title;
	
	public String content;
	
	public long startTime;
	
	public long endTime;
	
	public long count;
}
