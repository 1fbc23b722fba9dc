package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Plain holder with no parser of its own here.
 */
public class CircleNote implements JsonEntity {

	public String name;
	
	public int level;
	
	public long time;
	
	public String remark;
	
}
